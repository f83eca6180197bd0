/*
 * Joins a robot wechat id with a tag and a flow level, keeping each id beside its name or
 * description. It has the same shape as WechatChatRoomTagRelationDto, keyed by wechatId.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信号与标签(分组)、流量级别的关联
 */
@Data
public class WechatAccountGroupRelationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wechatId;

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
