package com.syrizo.skynet.manager.dal.wechat.enums;

/**
 * 群发发送状态
 */
public enum SendStatus {

    TO_BE_SEND(0, "待发送"),
    SENDING(1, "发送中"),
    FINISHED(2, "已完成"),
    FAIL(3, "发送失败");

    private final int value;
    private final String desc;

    SendStatus(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
