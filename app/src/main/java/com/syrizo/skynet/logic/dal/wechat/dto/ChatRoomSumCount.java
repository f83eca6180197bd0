/*
 * Pairs a group ID with its member count and is serializable for caching or transfer.
 */
package com.syrizo.skynet.logic.dal.wechat.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信群的成员数
 */
@Data
public class ChatRoomSumCount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 群ID
     */
    private String chatRoomId;

    /**
     * 成员数
     */
    private Integer sumCount;
}
