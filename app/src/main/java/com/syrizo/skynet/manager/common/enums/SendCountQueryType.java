/*
 * Picks whether a send-count query targets contacts (code 1) or groups (code 2), implementing the
 * EnumService value and description getters.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 发送次数查询类型
 */
public enum SendCountQueryType implements EnumService {

    CONTACT(1, "联系人"),
    CHATROOM(2, "群");


    /**
     * Declared after the constants, so values() already holds both of them when the stream runs,
     * even though the fields are declared below.
     */
    private static final Map<Integer, SendCountQueryType> MAP = ImmutableMap.copyOf(Arrays.stream(values())
        .collect(Collectors.toMap(SendCountQueryType::getValue, Function.identity())));

    private final int value;
    private final String desc;

    SendCountQueryType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Returns null for any code other than 1 and 2.
     */
    public static SendCountQueryType getType(int value) {
        return MAP.get(value);
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }
}
