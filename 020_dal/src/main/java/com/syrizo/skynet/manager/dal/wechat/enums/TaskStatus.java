package com.syrizo.skynet.manager.dal.wechat.enums;

/**
 * 群发任务状态
 */
public enum TaskStatus {

    NORMAL(0, "启用"),
    DISABLE(1, "禁用");

    private final int value;
    private final String desc;

    TaskStatus(int value, String desc) {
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
