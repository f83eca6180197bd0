/*
 * Base for group event records, adding the chat room id and account id.
 */
package com.syrizo.skynet.manager.wechat.dto;

import lombok.Data;

@Data
public class GroupEventRecord extends MessageEvent {

    private String chatRoomId;

    private String wechatId;

}
