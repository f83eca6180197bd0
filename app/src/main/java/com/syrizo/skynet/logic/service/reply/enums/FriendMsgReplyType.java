package com.syrizo.skynet.logic.service.reply.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友消息的回复类型；默认回复的 request 字段保存 desc
 */
public enum FriendMsgReplyType {

    /**
     * 关键词回复
     */
    KEYWORD(1, "KEYWORD"),

    /**
     * 默认回复（任意消息）
     */
    DEFAULT(2, "DEFAULT"),

    /**
     * 图片消息
     */
    IMAGE(3, "IMAGE"),

    /**
     * 视频消息
     */
    VIDEO(4, "VIDEO"),

    /**
     * 语音消息
     */
    VOICE(5, "VOICE"),

    /**
     * 文件消息
     */
    FILE(6, "FILE"),

    /**
     * 链接消息
     */
    LINK_CARD(7, "LINK_CARD"),

    /**
     * 小程序消息
     */
    MINI_PROGRAM(8, "MINI_PROGRAM");

    private static final Map<Integer, FriendMsgReplyType> CACHE = new HashMap<>();

    static {
        for (FriendMsgReplyType e : FriendMsgReplyType.values()) {
            CACHE.put(e.getValue(), e);
        }
    }

    private final int value;
    private final String desc;

    FriendMsgReplyType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a null or unknown value.
     */
    public static FriendMsgReplyType getType(Integer value) {
        return value == null ? null : CACHE.get(value);
    }

    /**
     * Looks up by desc, as stored in the request field of a default reply. Returns null for a null
     * or unknown desc.
     */
    public static FriendMsgReplyType getType(String desc) {
        for (FriendMsgReplyType e : FriendMsgReplyType.values()) {
            if (e.getDesc().equals(desc)) {
                return e;
            }
        }
        return null;
    }
}
