/*
 * Query for listing friend keyword label rules, combining a keyword search, one WeChat id, a
 * free-text query, an operator filter and paging with the inherited Operator fields. timeSort
 * defaults to 1 (descending) when the caller leaves it unset.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.ToString;

/**
 * description: 好友词条标签关键词列表req
 */
@Data
@ToString(callSuper = true)
public class FriendKeywordLabelListReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 关键词检索
     */
    private String keywordQuery;

    /**
     * 微信id
     */
    private String wechatId;

    /**
     * 微信号|昵称,标签名|漏斗层级名称
     */
    private String query;

    /**
     * 操作人
     */
    private Long userId;

    /**
     * 排序 1降序 2升序
     */
    private Integer timeSort = 1;

    /**
     * 分页req
     */
    private PageDto pageDto;


}
