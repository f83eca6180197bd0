/*
 * Enumerates the kinds of automatic reply, each carrying an int code from 1 to 5 and a display
 * text. Unlike AutoReplyRelationType, it offers no lookup from a code back to its constant.
 */
package com.syrizo.skynet.logic.service.reply.enums;

/**
 * 自动回复类型
 */
public enum AutoReplyType {

    /**
     * 进群回复
     */
    JOIN_GROUP_REPLY(1, "进群回复"),

    /**
     * 关键词回复
     */
    KEY_WORD_REPLY(2, "关键词回复"),

    /**
     * 加好友回复
     */
    ADD_FRIEND_REPLY(3, "加好友回复"),

    /**
     * 默认回复
     */
    DEFAULT_REPLY(4, "默认回复"),

    /**
     * 裂变任务领取回复
     */
    FISSION_RECEIVED_TASK_REPLY(5, "裂变任务领取回复");

    /**
     * Stored code. Comparing it with a persisted integer is the only way this enum offers to
     * identify a constant.
     */
    private final int value;
    private final String desc;

    AutoReplyType(int value, String desc) {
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
