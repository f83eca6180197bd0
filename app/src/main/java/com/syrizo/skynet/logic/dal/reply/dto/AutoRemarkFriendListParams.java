package com.syrizo.skynet.logic.dal.reply.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.util.Collection;
import java.util.Date;

import lombok.Data;

/**
 * 自动备注好友列表查询参数
 */
@Data
public class AutoRemarkFriendListParams {

    /**
     * 商户ID
     */
    private Long businessCustomerId;

    /**
     * 微信号所属用户ID
     */
    private Collection<Long> userIds;

    /**
     * 修改人
     */
    private Long userId;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 微信号/昵称
     */
    private String query;

    /**
     * 生效开始时间
     */
    private Date effectiveStartTime;

    /**
     * 生效结束时间
     */
    private Date effectiveEndTime;

    /**
     * 修改开始时间
     */
    private Date updateStartTime;

    /**
     * 修改结束时间
     */
    private Date updateEndTime;

    /**
     * 排序 1降序 2升序
     */
    private Integer timeSort;

    /**
     * 分页
     */
    private PageDto pageDto;
}
