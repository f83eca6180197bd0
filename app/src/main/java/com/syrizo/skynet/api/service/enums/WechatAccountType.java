/*
 * Numeric codes for robot wechat account kinds, each paired with a description; only the code is
 * exposed, through getValue.
 */
package com.syrizo.skynet.api.service.enums;

/**
 * Description: 微信机器人类型
 */
public enum  WechatAccountType {

    REPAY_ROBOT(1, "问答机器人"),
    WORKER_ROBOT(2, "工作机器人"),
    COLLECT_ROBOT(3, "采集机器人"),
    ATMOSPHERE_ROBOT(4, "氛围机器人");

    private Integer value;

    private String desc;

    WechatAccountType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }
}
