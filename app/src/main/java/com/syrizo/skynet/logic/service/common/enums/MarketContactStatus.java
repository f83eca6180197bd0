/*
 * Status numbers for a contact in a marketing plan: 1 after a friend request is sent and 2 once
 * the friend is added. getValue gives the stored number and getDesc the Chinese label.
 */
package com.syrizo.skynet.logic.service.common.enums;

/**
 * 营销计划中联系人的状态
 */
public enum MarketContactStatus {

    /**
     * 申请添加好友
     */
    APPLY_FOR_ADD_FRIEND(1, "申请添加好友"),

    /**
     * 已添加好友
     */
    ALREADY_ADD_FRIEND(2, "已添加好友");

    private final int value;
    private final String desc;

    MarketContactStatus(int value, String desc) {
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
