/*
 * Chooses between two moment visibility modes, code 1 and code 2, and builds an immutable
 * code-to-constant map once the constants exist.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum MomentVisibleType {
    DEFAULT(1, "朋友圈对某些人可"),
    NOT_VISIBLE(2, "朋友圈对某些人不可见");

    private final int value;

    private final String desc;

    MomentVisibleType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * The map is declared after the constructor but still sees both constants, because enum
     * constants are created before later static fields initialize.
     */
    private static final Map<Integer, MomentVisibleType> MAP = ImmutableMap.copyOf(Arrays.stream(values())
            .collect(Collectors.toMap(MomentVisibleType::getValue, Function.identity())));

    public static MomentVisibleType getType(int value) {
        return MAP.get(value);
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
