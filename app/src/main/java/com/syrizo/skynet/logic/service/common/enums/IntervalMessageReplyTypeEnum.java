/*
 * Maps the interval-message auto-reply types to integer codes 1 to 12 and descriptions. It offers
 * lookups in both directions: code to constant, code to description, and description to code. The
 * lookups are backed by an immutable map keyed by code, so unknown input yields null rather than
 * an exception.
 */
package com.syrizo.skynet.logic.service.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 间隔消息-自动回复类型枚举
 */
public enum IntervalMessageReplyTypeEnum implements EnumService {

    /**
     * 入群回复
     */
    JOIN_GROUP(1, "入群回复"),

    /**
     * 群裂变任务完成回复
     */
    FISSION_TASK_COMPLETE(2, "群裂变任务完成回复"),

    /**
     * 群裂变任务奖励回复
     */
    FISSION_TASK_REWARD(3, "群裂变任务奖励回复"),

    /**
     * 引流加好友回复
     */
    DRAINAGE_JOIN_FRIEND(4, "引流加好友回复"),

    /**
     * 裂变加好友回复
     */
    FISSION_JOIN_FRIEND(5, "裂变加好友回复"),

    /**
     * 好友裂变任务完成回复
     */
    FISSION_FRIEND_TASK_COMPLETE(6, "好友裂变任务完成回复"),

    /**
     * 好友裂变任务奖励回复
     */
    FISSION_FRIEND_TASK_REWARD(7, "好友裂变任务奖励回复"),

    /**
     * 群裂变任务完成成功
     */
    FISSION_TASK_SUCCESS(8, "群裂变任务完成成功"),

    /**
     * 好友裂变任务完成成功
     */
    FISSION_FRIEND_TASK_SUCCESS(9, "好友裂变任务完成成功"),

    /**
     * 群裂变任务完成失败
     */
    FISSION_TASK_FAIL(10, "群裂变任务完成失败"),

    /**
     * 好友裂变任务完成失败
     */
    FISSION_FRIEND_TASK_FAIL(11, "好友裂变任务完成失败"),

    /**
     * 逻辑回复->添加好友回复
     */
    LOGIC_AUTO_REPLY_JOIN_FRIEND(12, "添加好友自动回复");


    /**
     * Collectors.toMap throws IllegalStateException on duplicate keys. Every code must therefore
     * stay unique, or class initialization fails.
     */
    private static final Map<Integer, IntervalMessageReplyTypeEnum> MAP = ImmutableMap.copyOf(Arrays.stream(values())
            .collect(Collectors.toMap(IntervalMessageReplyTypeEnum::getValue, Function.identity())));

    private final int value;
    private final String desc;

    IntervalMessageReplyTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Returns null for a null or unknown code, for example 13.
     */
    public static IntervalMessageReplyTypeEnum getType(Integer value) {
        return MAP.get(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDesc() {
        return desc;
    }


    /**
     * Does a linear scan with exact, case-sensitive matching. For example, "添加好友自动回复" returns 12,
     * and text that matches no description returns null.
     */
    public static Integer getValueByDesc(String desc) {
        for (IntervalMessageReplyTypeEnum type : MAP.values()) {
            if (type.getDesc().equals(desc)) {
                return type.getValue();
            }
        }
        return null;
    }

    /**
     * Goes through getType, so an unknown code gives null. For example, 3 gives "群裂变任务奖励回复".
     */
    public static String getDescByValue(Integer value) {
        IntervalMessageReplyTypeEnum type = getType(value);
        if (type != null) {
            return type.getDesc();
        }
        return null;
    }
}
