/*
 * Describes four ways a member leaves a group, codes 1 to 4, with a code-to-constant index for
 * turning codes back into constants.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum QuitGroupType {

    OWNER_KICK(1,"群主踢人"),
    SELF_EXIT(2,"自己退群"),
    GROUP_DISMISS(3,"群解散"),
    UN_KNOW(4, "非群主踢出")
    ;

    Integer value;
    String desc;

    QuitGroupType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, QuitGroupType> MAP = ImmutableMap.copyOf(Arrays.stream(QuitGroupType.values())
            .collect(Collectors.toMap(QuitGroupType::getValue, Function.identity())));

    public static QuitGroupType getQuitType(Integer value) {
        return MAP.get(value);
    }


    /**
     * Unboxes the Integer code to int; every constant passes a non-null code, so the unboxing
     * cannot throw.
     */
    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

}
