package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

import java.util.List;

/**
 * <p>InviteToChatRoomDto</p >
 * 邀请入群配置Dto
 *
 */
@Data
public class InviteToChatRoomDto {

    /**
     * 是否开启转发入群
     * 必填，0 否，1 是
     */
    private Integer wasOpenForwardChatRoom;
    /**
     * 入群配置
     */
    private List<WechatIdAndChatRoomIdsDto> wechatIdAndChatRoomIdsDtoList;
}
