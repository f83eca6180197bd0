/*
 * Adds display data to the passive friend-add setting: nickname, alias, updater names and update
 * time. Equality includes inherited fields because callSuper is true, and validate() is inherited
 * unchanged.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 被动加好友配置DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PassiveAddFriendWechatConfDto extends PassiveAddFriendModelDto {
    private static final long serialVersionUID = 1L;
    /**
     * 用户名
     */
    private String updateUserName;
    /**
     * 微信昵称
     */
    private String wechatNickName;

    /**
     * 微信微信号
     */
    private String wechatAlias;

    /**
     * 操作人昵称
     */
    private String updateUserNickName;

    private Date updateTime;
}
