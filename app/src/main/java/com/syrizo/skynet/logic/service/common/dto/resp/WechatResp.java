/*
 * Response view of a WeChat account: its internal ID, public alias, nickname and avatar. isOnline
 * is a boxed Boolean, so it can be null as well as true or false.
 */
package com.syrizo.skynet.logic.service.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信号
 */
@Data
public class WechatResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 微信ID
     */
    private String id;

    /**
     * 微信号
     */
    private String alias;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 是否在线
     */
    private Boolean isOnline;
}
