/*
 * Lombok @Data bean that holds a chat room's settings together with its marketing plan id.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

import java.util.List;

/**
 * 营销计划群配置
 */

@Data
public class MarketChatRoomConfigDto {

    private String chatRoom;
    private Integer isAutoReply;
    private Integer replyCall;
    private Integer containRequest;
    private Integer relationType;
    /**
     * This list sits beside the single relationType, and nothing here keeps the two in sync.
     */
    private List<Integer> relationTypeList;
    private Long marketPlanId;
}
