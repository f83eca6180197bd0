/*
 * Holds two nullable on/off flags: passive friend-add checking and enterprise WeChat friend-add.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import lombok.Data;

@Data
public class PassiveAddFriendConfig {
    /**
     * 被动加好友开关
     */
    private Boolean passiveAddFriendCheckFlag;
    /**
     * 企微加好友开关
     */
    private Boolean weworkAddFriendFlag;
}
