/*
 * Returned by BlackListCommonService.queryByParam: the matching wechat ids as a set, so duplicates
 * collapse, plus paging information.
 */
package com.syrizo.skynet.api.service.dto.response;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * Description: 微信号条件查询返回
 */
@Data
public class QueryWechatResp implements Serializable {

    private static final long serialVersionUID = 5241427884200165676L;

    private Set<String> wechatIds;

    private PageDto pageDto;

}
