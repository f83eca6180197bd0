/*
 * Chat room snapshot read from storage: name, owner, member count and the robot account whose
 * record it is, with updateTime carried along.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 群最新信息(同一群多条记录时取最近更新的一条)
 */
@Data
public class WechatChatRoomInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 群ID
     */
    private String chatRoomId;

    /**
     * 群名称
     */
    private String nickName;

    /**
     * 群主微信ID
     */
    private String owner;

    /**
     * Boxed Integer, so an unknown count can stay null instead of becoming 0.
     */
    private Integer memberCount;

    /**
     * 记录所属机器人微信ID
     */
    private String wechatId;

    private Date updateTime;

    /**
     * 群标签名称, 逗号分隔(只在查询标签时填写)
     */
    private String tagNames;
}
