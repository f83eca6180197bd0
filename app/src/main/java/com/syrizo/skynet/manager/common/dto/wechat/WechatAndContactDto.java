/*
 * Serializable pair of robot WeChat id and contact id; Lombok generates accessors, equals,
 * hashCode and toString.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatAndContactDto implements Serializable {

    /**
     * Fixed version id so deserialization does not reject the data when the class is recompiled.
     */
    private static final long serialVersionUID = -3543960608579545584L;

    /** 机器人微信号  */
    private String robotWechatId;

    /** 联系人 id  */
    private String contactId;
}
