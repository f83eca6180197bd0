/*
 * Carries one operator's passive friend-add setting for a WeChat account, with a robot-check
 * switch and an enterprise WeChat limit flag; Lombok generates accessors, equals, hashCode and
 * toString.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 被动加好友DTO
 */
@Data
public class PassiveAddFriendModelDto implements Serializable {
    private static final long serialVersionUID = 2972880838845815767L;
    /**
     * 主键id
     */
    private Long id;

    /**
     * 用户ID
     */
    private Long operatorId;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 被动加好友过机器人检测开关
     */
    private Boolean passiveAddFriendCheckFlag;

    /**
     * 企微是否开启限制
     */
    private Boolean weworkAddFriendFlag;

    /**
     * Fails fast: a null operatorId or check flag throws NullPointerException, and a null, empty
     * or whitespace-only wechatId throws IllegalArgumentException; id and weworkAddFriendFlag may
     * stay null.
     */
    public void validate() {
        Preconditions.checkNotNull(operatorId, "operatorId is not null");
        Preconditions.checkNotNull(passiveAddFriendCheckFlag, "passiveAddFriendCheckFlag is not null");
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId is not null");
    }
}
