/*
 * Carries the filters for a paged WeChat account query: a WeChat text query, a merchant text
 * query, a status and paging. It performs no validation.
 */
package com.syrizo.skynet.manager.common.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

@Data
public class WechatAccountReqDto {
    /**
     * 微信id/手机号
     */
    private String wechatQuery;

    /**
     * 商家id/商家名称
     */
    private String businessCustomerQuery;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 分页参数
     */
    private PageDto pageDto;
}
