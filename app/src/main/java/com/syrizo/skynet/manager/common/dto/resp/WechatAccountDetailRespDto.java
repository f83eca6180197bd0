/*
 * Carries one WeChat account's details for a response; Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

@Data
public class WechatAccountDetailRespDto {
    private String wechatId;
    private String wechatNickName;
    private String type;
    private String status;
    private String imei;
    private String businessCustomer;
    private Integer contactCount;
    private Integer chatRoomCount;
}
