/*
 * Lombok data holder for one operation record: its time and type, the WeChat account's ID,
 * nickname and alias, two login names, and a customer ID.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import lombok.Data;

@Data
public class WechatBindUnBindDto {
    private Long operateTime;
    private Integer operateType;
    private String wechatId;
    private String nickname;
    private String alias;
    private String bindUserLoginName;
    private String operatorLoginName;
    private Long businessCustomerId;
}
