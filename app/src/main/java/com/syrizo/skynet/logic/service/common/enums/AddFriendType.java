/*
 * Tells which side started a friendship, as stored numbers: 1 when the robot's request was
 * accepted and 2 when the robot accepted the other side's request. getValue gives the number
 * matched against new-friend group config.
 */
package com.syrizo.skynet.logic.service.common.enums;

/**
 * 加好友方式，对应新好友分组配置的类型
 */
public enum AddFriendType {

    /**
     * 主动添加好友（机器人发出的好友申请被通过）
     */
    INITIATIVE_ADD_FRIEND(1, "主动添加好友"),

    /**
     * 被动添加好友（机器人通过了对方的好友申请）
     */
    PASSIVE_ADD_FRIEND(2, "被动添加好友");

    private final int value;
    private final String desc;

    AddFriendType(int value, String desc) {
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
