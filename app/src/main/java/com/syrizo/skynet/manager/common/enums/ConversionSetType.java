/*
 * Operations that can be applied to a conversation, numbered 1 to 7: the two reminder settings,
 * read and unread marks, clearing the message count, and pinning or unpinning.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum ConversionSetType {
    OPEN_REMIND(1, "开启消息免打扰"),
    CLOSED_REMIND(2, "消息提醒"),
    MARK_READ(3, "标记为已读"),
    MARK_UNREAD(4, "标记为未读"),
    CLEAR_COUNT(5, "清除消息计数"),
    SET_TOP(6, "会话置顶"),
    CANCEL_TOP(7, "取消会话置顶"),
    ;

    Integer value;
    String desc;

    ConversionSetType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Keyed by getType, which returns value; a duplicate value would make toMap throw when the
     * class initialises.
     */
    private static final Map<Integer, ConversionSetType> MAP = ImmutableMap.copyOf(
            Arrays.stream(values()).collect(Collectors.toMap(ConversionSetType::getType, Function.identity()))
    );

    /**
     * Returns null for values outside 1 to 7, for example 8.
     */
    public static ConversionSetType getConversionSetType(Integer value) {
        return MAP.get(value);
    }

    public Integer getType() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
