/*
 * The cached details of a system-controlled WeChat account: IDs, display names, type code and its
 * owning employee and merchant. It is serializable so it can be stored in a cache.
 */
package com.syrizo.skynet.logic.dal.wechat.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 系统微信号(机器人)的缓存信息
 */
@Data
public class WechatAccountDto implements Serializable {

    /**
     * A fixed version, so cached instances do not depend on the computed class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 微信号
     */
    private String alias;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 机器人类型, see WechatAccountType
     */
    private Integer type;

    /**
     * 归属员工ID
     */
    private Long userId;

    /**
     * 归属商户ID
     */
    private Long businessCustomerId;
}
