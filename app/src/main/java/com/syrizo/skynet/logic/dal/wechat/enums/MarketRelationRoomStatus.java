/*
 * Maps the integer STATUS stored for a chat room in a marketing channel to a constant with a
 * Chinese label. getValue gives the number that is written to and compared with that column.
 */
package com.syrizo.skynet.logic.dal.wechat.enums;

/**
 * 微信群在营销渠道中的状态(wechat_chat_room_group_relation.STATUS)
 */
public enum MarketRelationRoomStatus {

    RUNNING(1, "使用中"),
    USED(2, "已使用");

    private final int value;
    private final String desc;

    MarketRelationRoomStatus(int value, String desc) {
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
