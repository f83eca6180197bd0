/*
 * Holds a WeChat account's profile settings and checks them in place. validate throws
 * IllegalArgumentException for a blank wechatId or a null flag, and turns a blank avatar, moment
 * cover or signature into an empty string. Alias, mobile and qrcode are not checked.
 */
package com.syrizo.skynet.manager.common.dto.app;

import com.google.common.base.Preconditions;

import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 检验功能配置dto
 */
@Data
public class ConfigDto {

    /**
     * 微信id
     */
    private String wechatId;

    /**
     * 头像，可为空
     */
    private String avatar;

    /**
     * 别名
     */
    private String alias;

    /**
     * 电话号码
     */
    private String mobile;

    /**
     * 朋友圈封面
     */
    private String momentCover;

    /**
     * 不让他/她看自己
     */
    private Integer visibleToFriends;

    /**
     * 允许陌生人
     */
    private Integer makeLastTenMomentPublic;

    /**
     * 签名
     */
    private String signature;

    /**
     * 是否是认证微信
     */
    private Integer isVerify;

    /**
     * 二维码
     */
    private String qrcode;

    /**
     * 校验数据
     */
    public void validate() {
        // This check runs first, so a blank wechatId throws before any field is normalized.
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId),"wechatId not null");
        // Blank includes null and whitespace, so " " becomes "" and later code sees no null here.
        if(StringUtils.isBlank(avatar)) avatar = "";
        if(StringUtils.isBlank(momentCover)) momentCover = "";
        if(StringUtils.isBlank(signature)) signature = "";
        // The three flags have no default and must be set by the caller.
        Preconditions.checkArgument(Objects.nonNull(visibleToFriends),"visibleToFriends not null");
        Preconditions.checkArgument(Objects.nonNull(makeLastTenMomentPublic),"makeLastTenMomentPublic not null");
        Preconditions.checkArgument(Objects.nonNull(isVerify),"isVerify not null");
    }
}
