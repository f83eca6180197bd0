/*
 * Carries a robot account's WeChat identity plus the chatrooms it is to join, and validate rejects
 * it unless a robot id and at least one chatroom id are present; chatroomList is not checked.
 */
package com.syrizo.skynet.manager.common.dto;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description 机器人入群对象
 */
@Data
public class RobotToRoomDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 机器人微信id
     */
    private String wechatId;
    /**
     * 微信昵称
     */
    private String nickName;
    /**
     * 微信别名
     */
    private String alias;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 群聊id
     */
    private List<String> chatroomIds;
    /**
     * 群聊属性
     */
    private List<ChatroomRespDto> chatroomList;

    public void validate() {
        // Preconditions.checkArgument throws IllegalArgumentException with the given message, so
        // validation stops at the first failing check; isNotBlank also rejects null and
        // whitespace-only ids.
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId is null");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatroomIds), "chatroomIds is null");
    }
}
