/*
 * Pairs an account id with its add-friend balance, a nullable Integer.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatAddFriendBalanceDto implements Serializable {

    private String wechatId;

    private Integer addFriendBalance;
}
