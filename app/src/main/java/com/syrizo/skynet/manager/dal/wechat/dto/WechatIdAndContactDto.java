/*
 * Pairs a robot account's wechat id with one contact's wechat id.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 机器人微信ID与联系人微信ID
 */
@Data
public class WechatIdAndContactDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wechatId;

    private String contactId;
}
