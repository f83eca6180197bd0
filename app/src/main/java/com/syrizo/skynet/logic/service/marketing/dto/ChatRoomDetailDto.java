/*
 * Lombok-generated data holder that carries a chat room's id, avatar and nickname together.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

/**
 * 描述: 群聊详情dto
 **/
@Data
public class ChatRoomDetailDto {

    private String chatRoomId;

    private String chatRoomAvatar;

    private String chatRoomNickName;
}
