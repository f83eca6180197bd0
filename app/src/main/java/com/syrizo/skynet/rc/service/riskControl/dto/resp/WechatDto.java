/*
 * A serializable Lombok data object that pairs a WeChat account's id, nickname and icon with its
 * bound user's names.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatDto implements Serializable {
    private static final long serialVersionUID = 1L;

    String wechatId;
    String wechatNickName;
    String icon;
    String bindUserName;
    String bindUserNickName;
}
