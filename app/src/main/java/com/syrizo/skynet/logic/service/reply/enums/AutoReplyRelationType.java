/*
 * Enumerates the kinds of target an automatic reply is linked to, each with a stable int code and
 * a display text. The static block fills CACHE from values(), so getType(Integer) maps a stored
 * code back to its constant in one lookup. For example, getType(3) yields CHAT_ROOM_GROUP and
 * getType(9) yields null.
 */
package com.syrizo.skynet.logic.service.reply.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动回复的关联类型
 */
public enum AutoReplyRelationType {

    /**
     * 群
     */
    CHAT_ROOM(1, "群"),

    /**
     * 微信号
     */
    WECHAT(2, "微信号"),

    /**
     * 群分组
     */
    CHAT_ROOM_GROUP(3, "群分组"),

    /**
     * 引流计划
     */
    DRAINAGE_PLAN(4, "引流计划"),

    /**
     * 裂变计划
     */
    FISSION_PLAN(5, "裂变计划");

    /**
     * Index from code to constant. Codes must stay distinct, because a repeated code would let the
     * later constant overwrite the earlier one.
     */
    private static final Map<Integer, AutoReplyRelationType> CACHE = new HashMap<>();

    static {
        for (AutoReplyRelationType e : AutoReplyRelationType.values()) {
            CACHE.put(e.getValue(), e);
        }
    }

    private final int value;
    private final String desc;

    AutoReplyRelationType(int value, String desc) {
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
    public static AutoReplyRelationType getType(Integer value) {
        return value == null ? null : CACHE.get(value);
    }
}
