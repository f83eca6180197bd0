/*
 * A group membership row joined with the member's nickname, alias and group card name. It is
 * serializable so it can be cached or sent between processes.
 */
package com.syrizo.skynet.logic.dal.wechat.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信群成员: 群成员关系加上成员的昵称和微信号
 */
@Data
public class ChatRoomMember implements Serializable {

    /**
     * A fixed version, so serialized forms do not depend on the computed class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 群ID
     */
    private String chatRoomId;

    /**
     * 成员微信ID
     */
    private String memberId;

    /**
     * 成员昵称
     */
    private String nickname;

    /**
     * 成员微信号
     */
    private String alias;

    /**
     * 群名片
     */
    private String memberRemark;
}
