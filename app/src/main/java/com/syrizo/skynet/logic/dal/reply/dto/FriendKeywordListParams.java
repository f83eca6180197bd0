package com.syrizo.skynet.logic.dal.reply.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 好友关键词/默认回复列表查询参数
 */
@Data
public class FriendKeywordListParams {

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 操作人
     */
    private Long operatorId;

    /**
     * 运营端ID
     */
    private Collection<Long> nodeIds;

    /**
     * 关联类型
     */
    private Integer relationType;

    /**
     * 回复类型
     */
    private Integer replyType;

    /**
     * 回复类型（多个）
     */
    private List<Integer> replyTypes;

    /**
     * 默认回复的消息类型描述
     */
    private String defaultMsgType;

    /**
     * 自动回复ID
     */
    private Collection<Long> ids;

    /**
     * 修改人
     */
    private List<Long> userIds;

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
