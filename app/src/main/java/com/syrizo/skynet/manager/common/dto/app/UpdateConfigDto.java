/*
 * Carries the editable subset of profile settings and validates it in place like the full config.
 * wechatId must be non-blank and the three flags non-null, and a blank moment cover or signature
 * becomes an empty string.
 */
package com.syrizo.skynet.manager.common.dto.app;

import com.google.common.base.Preconditions;

import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 更新功能配置dto
 */
@Data
public class UpdateConfigDto {

    /**
     * 微信id
     */
    private String wechatId;

    /**
     * 朋友圈封面
     */
    private String momentCover;

    /**
     * 签名
     */
    private String signature;

    /**
     * 不让他/她看自己
     */
    private Integer visibleToFriends;

    /**
     * 允许陌生人
     */
    private Integer makeLastTenMomentPublic;

    /**
     * 是否是认证微信
     */
    private Integer isVerify;

    /**
     * 校验数据
     */
    public void validate() {
        // Checked before normalization, so a failure leaves the text fields untouched.
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId),"wechatId not null");
        if(StringUtils.isBlank(momentCover)) momentCover = "";
        if(StringUtils.isBlank(signature)) signature = "";
        // Any null flag raises IllegalArgumentException with the given message.
        Preconditions.checkArgument(Objects.nonNull(visibleToFriends),"visibleToFriends not null");
        Preconditions.checkArgument(Objects.nonNull(makeLastTenMomentPublic),"makeLastTenMomentPublic not null");
        Preconditions.checkArgument(Objects.nonNull(isVerify),"isVerify not null");
    }
}
