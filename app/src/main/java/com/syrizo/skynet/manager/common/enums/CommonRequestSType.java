/*
 * Request subtype codes, currently only 2 for syncing group chats. They are exposed through the
 * EnumService getters and resolved by getType through an immutable map from value to constant.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum CommonRequestSType implements EnumService {

    SYC_CHAT_ROOM(2, "同步群"),
    ;

    private int value;
    private String desc;

    CommonRequestSType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Built after the constants exist; a duplicate value would make toMap throw during class
     * initialisation.
     */
    private static final Map<Integer, CommonRequestSType> MAP = ImmutableMap.copyOf(
            Arrays.stream(CommonRequestSType.values()).collect(Collectors.toMap(CommonRequestSType::getValue, Function.identity()))
    );

    /**
     * Returns null for any value without a constant, such as 1.
     */
    public static CommonRequestSType getType(Integer value) {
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
}
