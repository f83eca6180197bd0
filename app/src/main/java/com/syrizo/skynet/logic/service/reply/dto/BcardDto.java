/*
 * One personal card to send: the robot that sends it, the WeChat ID the card shows with its
 * nickname, alias and avatar, and the chatroom ID it relates to.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 个人名片
 */
@Data
public class BcardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 名片所属的机器人微信ID
     */
    private String robotId;

    /**
     * 名片的微信ID
     */
    private String wechatId;

    /**
     * 群ID
     */
    private String chatroomId;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 微信号
     */
    private String alias;

    /**
     * 头像
     */
    private String avatar;
}
