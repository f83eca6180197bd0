/*
 * Carries a contact-list request for one robot account: a set of query conditions, a name filter,
 * the extra fields to return and paging. Lombok @Data generates its accessors, equals and
 * hashCode.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
public class MultiSelectWechatContactListReqDto implements Serializable {

    private static final long serialVersionUID = -5024243672451658555L;

    private String robotWechatId;

    /**
     * 多条件查询
     */
    private Set<WechatContactListReqDto> multiQueryParams;

    private String nameQuery;

    /**
     * 需要额外返回的字段
     */
    private Set<String> commonSelect;

    private PageDto pageDto;
}
