/*
 * Two conversation kinds, each with a fixed int code and a display label: CONTACT is 1 and
 * CHATROOM is 2. The fields are final.
 */
package com.syrizo.skynet.manager.dal.wechat.enums;

/**
 * 会话类型
 */
public enum TalkerType {

    CONTACT(1, "好友"),
    CHATROOM(2, "群");

    private final int value;
    private final String desc;

    TalkerType(int value, String desc) {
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
