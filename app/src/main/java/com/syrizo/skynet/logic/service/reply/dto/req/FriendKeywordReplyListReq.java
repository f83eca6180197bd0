/*
 * Query criteria for listing friend keyword replies, extending Operator. Clients can filter by
 * keyword text, WeChat id, user id, reply type rtype and an update-time window, and paging travels
 * in pageDto. timeSort starts at 1 when the client omits it, and equals and hashCode ignore
 * Operator's fields because callSuper is false.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.common.dto.Operator;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Date;

/**
 * 好友关键词回复列表查询条件 入参
 * 
 */

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class FriendKeywordReplyListReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 关键词查询
     */
    private String keywordQuery;

    /**
     * 微信id
     */
    private String wechatId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 回复类型
     */
    private Integer rtype;

    /**
     * 更新开始时间
     */
    private Date updateStartTime;

    /**
     * 更新结束时间
     */
    private Date updateEndTime;
    
    /**
     * 时间排序
     */
    private Integer timeSort=1;
    
    /**
     * 分页
     */
    private PageDto pageDto;

}
