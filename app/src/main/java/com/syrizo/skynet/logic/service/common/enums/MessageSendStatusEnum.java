/*
 * Maps message send states to codes 0 to 2 and descriptions. It resolves code to constant, code to
 * description, and description to code through an immutable map built from all constants.
 */
package com.syrizo.skynet.logic.service.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 消息发送状态枚举
 */
public enum MessageSendStatusEnum implements EnumService {

    /**
     * 待发送
     */
    WAIT_SEND(0, "待发送"),

    /**
     * 发送成功
     */
    SUCCESS(1, "发送成功"),

    /**
     * 发送失败
     */
    FAIL(2, "发送失败");

    private static final Map<Integer, MessageSendStatusEnum> MAP = ImmutableMap.copyOf(Arrays.stream(values())
            .collect(Collectors.toMap(MessageSendStatusEnum::getValue, Function.identity())));

    private final int value;
    private final String desc;

    MessageSendStatusEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Takes a primitive int, so the Integer overloads below unbox their argument before the
     * lookup. A code outside 0 to 2 returns null.
     */
    public static MessageSendStatusEnum getType(int value) {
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
     * Exact match on the description. For example, "发送失败" returns 2, and an unmatched description
     * returns null.
     */
    public static Integer getValueByDesc(String desc) {
        for (MessageSendStatusEnum type : MAP.values()) {
            if (type.getDesc().equals(desc)) {
                return type.getValue();
            }
        }
        return null;
    }

    /**
     * The value must be non-null because it is unboxed for getType. For example, 1 returns "发送成功".
     */
    public static String getDescByValue(Integer value) {
        MessageSendStatusEnum type = getType(value);
        if (type != null) {
            return type.getDesc();
        }
        return null;
    }
}
