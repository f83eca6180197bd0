/*
 * Maps a pinned or unpinned state to an integer code and a Chinese label, with a lookup from code
 * back to constant built once when the enum class loads.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 置顶的枚举类
 */
public enum ConversionTopStatus {

    COMMON(1, "非置顶"),
    TOP(0, "置顶");

    Integer value;
    String desc;

    /**
     * These booleans stand apart from the integer codes: TOP stores 0 while IS_TOP is true.
     */
    public static final boolean IS_TOP = true;
    public static final boolean NOT_TOP = false;

    ConversionTopStatus(Integer value, String desc){
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, ConversionTopStatus> MAP = ImmutableMap.copyOf(Arrays.stream(ConversionTopStatus.values())
            .collect(Collectors.toMap(ConversionTopStatus::getValue, Function.identity())));

    /**
     * Returns null for a code not listed, such as 2, and for a null argument.
     */
    public static ConversionTopStatus getConversionTopStatus(Integer value) {
        return MAP.get(value);
    }


    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

}
