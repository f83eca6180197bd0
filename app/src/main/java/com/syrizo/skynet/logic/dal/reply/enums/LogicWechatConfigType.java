/*
 * Codes 1 to 3 for the type column of WeChat account configuration rows, each with a display
 * label.
 */
package com.syrizo.skynet.logic.dal.reply.enums;

/**
 * logic_auto_reply_wechat.type：微信号配置类型
 */
public enum LogicWechatConfigType {

    /**
     * 添加好友回复关联的微信号
     */
    ADD_FRIEND_REPLY(1, "添加好友回复"),

    /**
     * 被动加好友配置（接受好友时按类型2读取）
     */
    PASSIVE_ADD_FRIEND_CONF(2, "被动加好友配置"),

    /**
     * 好友关键词/默认回复关联的微信号
     */
    KEYWORD_REPLY(3, "关键词回复");

    /**
     * The integer code written to and read from the type column.
     */
    private final int value;
    private final String desc;

    LogicWechatConfigType(int value, String desc) {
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
