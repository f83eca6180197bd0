/*
 * Presents a WeChat account together with its passive add-friend configuration row and the user
 * who last changed it. The id, extendConfig and updater fields come from the configuration, while
 * the account fields are present either way.
 */
package com.syrizo.skynet.logic.dal.wechat.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 微信号及其被动加好友配置(logic_auto_reply_wechat)
 */
@Data
public class WechatLogicConfigDto implements Serializable {

    /**
     * A fixed version, so serialized instances do not depend on the computed class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 配置ID, 未配置时为空
     */
    private Long id;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 微信昵称
     */
    private String wechatNickName;

    /**
     * 微信号
     */
    private String wechatAlias;

    /**
     * 配置内容(JSON)
     */
    private String extendConfig;

    /**
     * 修改人用户名
     */
    private String updateUserName;

    /**
     * 修改人昵称
     */
    private String updateUserNickName;

    /**
     * 修改时间
     */
    private Date updateTime;
}
