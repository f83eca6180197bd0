/*
 * Lombok-generated data record of one friend-add event, extending MessageEvent with both account
 * ids, time, type, verification flag and request id.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.util.Date;

import lombok.Data;

@Data
public class AddFriendRecord extends MessageEvent{

    private String wechatId;

    private String friendWechatId;

    private Date addFriendTime;

    private Integer addType;

    /**
     * 客户ID
     */
    private Long customerId;

    private String requestId;

    private Integer isVerify;

    private String message;

}
