/*
 * Serializable holder of filter and paging values for a chat-room list query; it has no logic, and
 * Lombok's @Data supplies its accessors, equality and toString.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

@Data
public class SingleWechatInChatRoomListQueryParams implements Serializable {

    private static final long serialVersionUID = -5024243672451658555L;
    private String robotWechatId;
    private String chatRoomName;
    private Set<Long> queryMutilGroupIds;
    private String ownerWechatId;
    private Integer memberCountMin;
    private Integer memberCountMax;
    private String isOwner;
    private Integer role;
    private Long businessCustomerId;

    public Set<String> chatRoomIds;

    private PageDto pageDto;

    private String rcPlanQuery;

    /**
     * A primitive, so unlike the Integer filters it is never null and reads 0 when unset.
     */
    private int containDefaultPlan = 0;

    private Integer forMarketPlan;

    private Set<String> marketChatRoomIds;

    private Date marketEffectiveDate;

    private Integer isDeleted;

    private Integer filterEmptyNickName;
}
