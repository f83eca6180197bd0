/*
 * Pairs one WeChat ID with two chat-room counts, using Lombok-generated accessors.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

@Data
public class WechatChatRoomCountDto {
    private String weChatId;
    private Integer participateCount;
    private Integer manageCount;
}
