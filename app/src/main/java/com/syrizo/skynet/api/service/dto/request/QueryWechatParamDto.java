/*
 * Query input for listing a business customer's wechat ids of one list type, with paging; type
 * holds a CommonApiMsgType code, 1 black or 2 white.
 */
package com.syrizo.skynet.api.service.dto.request;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;

/**
 * Description: 根据车主和微信号类型查询微信号
 */
@Data
public class QueryWechatParamDto implements Serializable {

    private static final long serialVersionUID = 2365561407291594091L;

    private Long businessCustomerId;

    /**
     * @see com.syrizo.skynet.api.service.enums.CommonApiMsgType
     */
    private Long type;

    private PageDto pageDto;

}
