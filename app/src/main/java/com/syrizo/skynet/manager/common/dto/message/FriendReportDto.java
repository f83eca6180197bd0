/*
 * Pending friend request: applicant id, nickname and verification text.
 */
package com.syrizo.skynet.manager.common.dto.message;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 待通过的好友申请
 */
@Data
public class FriendReportDto {

    /** 申请人微信id */
    private String wechatId;
    /** 申请人昵称 */
    private String nickName;
    /** 验证消息 */
    private String message;

    public void validate() {
        // Throws IllegalArgumentException for a null or blank wechatId, the only field validate
        // checks.
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "apply wechatId not null");
    }
}
