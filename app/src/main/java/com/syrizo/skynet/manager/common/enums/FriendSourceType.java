/*
 * Records whether an entry was collected or imported, using codes 1 and 2, with lookup by code
 * through an immutable map.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 加群来源枚举类
 */
public enum FriendSourceType {

    COLLECT(1, "采集"),
    EXCEL(2, "导入");

    Integer value;
    String desc;

    FriendSourceType(Integer value, String desc){
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, FriendSourceType> MAP = ImmutableMap.copyOf(Arrays.stream(FriendSourceType.values())
            .collect(Collectors.toMap(FriendSourceType::getValue, Function.identity())));

    /**
     * Returns null for an unknown code, and also for a null argument, since the map holds no null
     * key.
     */
    public static FriendSourceType getFriendSourceType(Integer value) {
        return MAP.get(value);
    }


    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
