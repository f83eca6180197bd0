package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

/**
 * 微信ID及其昵称
 */
@Data
public class WechatIdAndNickNameDto {

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 昵称
     */
    private String nickName;
}
