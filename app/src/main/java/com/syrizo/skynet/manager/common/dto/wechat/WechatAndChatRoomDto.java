/*
 * Serializable pair of a robot WeChat id and one chat room id; Lombok @Data supplies its
 * accessors.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatAndChatRoomDto implements Serializable{

    private static final long serialVersionUID = -3543960608579545584L;

    private String robotWechatId;

    private String chatRoomId;
}
