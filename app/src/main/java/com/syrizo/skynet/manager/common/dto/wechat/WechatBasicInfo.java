package com.syrizo.skynet.manager.common.dto.wechat;

import lombok.Data;

/**
 * 微信-基础信息
 */
@Data
public class WechatBasicInfo {
    /**
     * 微信ID
     */
    private String wechatId;
    /**
     * 是否直营号  0否 1是
     */
    private Integer isRobot;
    /**
     * 微信头像
     */
    private String wechatAvatar;
    /**
     * 微信名称
     */
    private String wechatNickName;

    /**
     * 微信号
     */
    private String wechatAlias;
    /**
     * 微信备注
     */
    private String remark;
}
