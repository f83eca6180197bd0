/*
 * Enumerates the statistics trend series by integer code, each with a Chinese description, and
 * maps a code back to its constant through a lookup table built once from values().
 */
package com.syrizo.skynet.manager.common.utils;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum StatisticsTrendType implements EnumService {
    RAISE_WECHAT_ROOM(1, "群总数"),
    RAISE_WECHAT_ROOM_FRIEND(2, "群成员总数"),
    RAISE_WECHAT_FRIEND(3, "联系人总数"),
    CHATROOM_ACTIVATION_RECORD(4, "群活跃度统计"),
    ;

    /**
     * Collectors.toMap throws on duplicate keys during class initialisation, so every code must
     * stay unique; the copied map cannot be modified.
     */
    private static final Map<Integer, StatisticsTrendType> MAP = ImmutableMap.copyOf(
            Arrays.stream(values()).collect(
                    Collectors.toMap(
                            StatisticsTrendType::getValue,
                            Function.identity()
                    )
            )
    );

    private final int value;


    private final String desc;

    StatisticsTrendType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }


    /**
     * Returns null for a code that has no constant, such as 9.
     */
    public static StatisticsTrendType getType(int value) {
        return MAP.get(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
