/*
 * Serializable summary of a group chat: its id, group name and member count, with Lombok
 * accessors.
 */
package com.syrizo.skynet.manager.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 群聊属性
 */
@Data
public class ChatroomRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 群聊id */
    private String chatroomId;
    /** 群名称 */
    private String nickName;
    /** 群人数 */
    private Integer memberCount;
}
