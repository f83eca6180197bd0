/*
 * Filter, sort and paging parameters for listing WeChat label configurations; setCount passes a
 * query's total into the optional PageDto so the caller can read it from there.
 */
package com.syrizo.skynet.logic.dal.label.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.util.Collection;
import java.util.Set;

import lombok.Data;

/**
 * 微信号打标签配置列表查询参数
 */
@Data
public class WechatLabelListReqDto {

    /**
     * 商户ID
     */
    private Long businessCustomerId;

    /**
     * 运营端ID
     */
    private Collection<Long> nodeIds;

    /**
     * 配置ID
     */
    private Set<Long> ids;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 微信ID（关键词检索结果）
     */
    private Set<String> wechatIds;

    /**
     * 微信号/昵称
     */
    private String query;

    /**
     * 修改人
     */
    private Long userId;

    /**
     * 排序 1降序 2升序
     */
    private Integer timeSort;

    /**
     * 分页
     */
    private PageDto pageDto;

    /**
     * 把查询到的总数写回分页对象
     */
    public void setCount(Integer count) {
        // With no PageDto the total is dropped quietly rather than raising a NullPointerException.
        if (pageDto != null) {
            pageDto.setCount(count);
        }
    }
}
