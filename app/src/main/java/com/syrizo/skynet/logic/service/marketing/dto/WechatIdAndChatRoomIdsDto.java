/*
 * Plain Lombok data holder that groups one account id with its chat room ids, and keeps each both
 * as raw values and as wrapper objects.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class WechatIdAndChatRoomIdsDto {

    private String wechatId;

    private WechatIdAndNickNameDto wechatIdWrapper;

    private List<String> chatRoomIds;

    private List<ChatRoomDetailDto> wechatChatRoomIdsWrapper;
}
