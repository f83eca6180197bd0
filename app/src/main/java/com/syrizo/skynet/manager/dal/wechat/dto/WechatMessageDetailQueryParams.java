/*
 * Filters for a message detail search: robot accounts, message types, time window and speakers.
 * Paging and a sort column with its direction are passed as strings.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import lombok.Data;

/**
 * 消息明细查询条件
 */
@Data
public class WechatMessageDetailQueryParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Robot accounts whose messages are searched; these match WechatMessage.wechatId.
     */
    private Set<String> wechatIdSet;

    /**
     * 消息类型
     */
    private Set<Integer> types;

    private Date startTime;

    private Date endTime;

    /**
     * 发言人微信ID
     */
    private Set<String> talkerIdSet;

    private PageDto pageDto;

    /**
     * 排序字段: wechatAlias, typeDesc, 其他按时间
     */
    private String sortColumn;

    /**
     * 1升序, 其他降序
     */
    private String sort;
}
