/*
 * Joins a chat room id with a tag and a flow level, keeping each id beside its name or
 * description. It mirrors WechatAccountGroupRelationDto for rooms.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信群与标签(分组)、流量级别的关联
 */
@Data
public class WechatChatRoomTagRelationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chatRoomId;

    /**
     * 标签ID
     */
    private Long groupId;

    private String groupName;

    /**
     * 流量级别ID
     */
    private Long flowLevelId;

    /**
     * 流量级别
     */
    private Integer flowLevel;

    private String flowLevelDesc;
}
