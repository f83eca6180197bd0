/*
 * Filter, sort and paging input for the join-group reply and group keyword reply lists. It covers
 * single or multiple relation types, plan, merchant, operator nodes, text filters on keyword,
 * title, content and group, and group ids. A PageDto carries the paging, and setCount copies a
 * separately counted total into it.
 */
package com.syrizo.skynet.logic.dal.reply.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.util.Collection;
import java.util.List;

import lombok.Data;

/**
 * 入群回复/群关键词回复列表查询参数
 */
@Data
public class JoinGroupListParams {

    /**
     * 关联类型
     */
    private Integer relationType;

    /**
     * 关联类型（多个）
     */
    private List<Integer> relationTypeList;

    /**
     * 回复类型
     */
    private Integer replyType;

    /**
     * 营销方案ID
     */
    private Long marketPlanId;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 商户ID
     */
    private Long businessCustomerId;

    /**
     * 运营端ID
     */
    private Collection<Long> nodeIds;

    /**
     * 关键词
     */
    private String keyword;

    /**
     * 标题
     */
    private String title;

    /**
     * 回复内容
     */
    private String messageContent;

    /**
     * 群ID
     */
    private String chatRoomId;

    /**
     * 群名称
     */
    private String chatRoomName;

    /**
     * 群分组ID
     */
    private List<Long> groupIdList;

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
        // A null page object means the count is discarded rather than throwing a
        // NullPointerException.
        if (pageDto != null) {
            pageDto.setCount(count);
        }
    }
}
