/*
 * Response view of a chat room: its ID, name, icon and member count. isDeleted marks a room that
 * no longer exists.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 群
 */
@Data
public class ChatroomRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 群ID
     */
    private String id;

    /**
     * 群名称
     */
    private String nickName;

    /**
     * 群头像
     */
    private String iconUrl;

    /**
     * 群人数
     */
    private Integer memberCount;

    /**
     * 群是否已不存在
     */
    private Boolean isDeleted;
}
