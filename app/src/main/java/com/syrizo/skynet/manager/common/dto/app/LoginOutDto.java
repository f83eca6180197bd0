/*
 * Describes a robot account going offline. validate requires a non-blank robot id and a status
 * that the login-out enum recognizes; the device serial and login name are not checked.
 */
package com.syrizo.skynet.manager.common.dto.app;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.common.enums.WechatLoginOutEnum;

import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 掉线处理dto
 */
@Data
public class LoginOutDto {

    /**
     * 机器人微信id
     */
    private String robotWechatId;

    /**
     * 机器人当前登录状态
     */
    private Integer status;

    /**
     * 当前托管的设备标识
     */
    private String deviceSerialNO;

    /**
     * 登录账号
     */
    private String loginName;

    /**
     * 数据校验
     */
    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(robotWechatId),"机器人微信id不能为空");
        Preconditions.checkArgument(Objects.nonNull(status),"机器人登录状态不能为空");
        // A null lookup result means the status code matches no enum value, and the next check
        // rejects it.
        WechatLoginOutEnum wechatLoginOutEnum = WechatLoginOutEnum.getInstance(status);
        Preconditions.checkArgument(Objects.nonNull(wechatLoginOutEnum),"登录状态值不合法");
    }
}
