/*
 * Filter taken by both the list query and the count query of UrlWhiteHostMapper, so any field
 * added here reaches both mapped statements.
 */
package com.syrizo.skynet.manager.dal.url.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

/**
 * 白名单域名列表查询
 */
@Data
public class UrlWhiteHostQueryReq {

    /**
     * 域名，模糊匹配；为空时不过滤
     */
    private String url;

    private Long customerId;

    /**
     * 为空时不分页
     */
    private PageDto pageDto;

    /**
     * 所有条件均可为空
     */
    public void validate() {
    }
}
