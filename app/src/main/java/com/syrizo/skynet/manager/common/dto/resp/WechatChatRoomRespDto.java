/*
 * Carries one chat room's robot WeChat id, room id, display name, owner and member count; Lombok
 * @Data generates the accessors, equals and hashCode.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信群，由WechatChatRoom按同名属性复制
 */
@Data
public class WechatChatRoomRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 所在机器人微信id */
    private String wechatId;
    /** 群id */
    private String name;
    /** 群名称 */
    private String nickName;
    /** 群主微信id */
    private String owner;
    /** 群人数 */
    private Integer memberCount;
}
