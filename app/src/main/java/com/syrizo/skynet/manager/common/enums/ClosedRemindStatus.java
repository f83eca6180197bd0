/*
 * Stored reminder state of a conversation, 0 or 1, with a lookup by value. needUpdate compares a
 * stored state with a requested enable flag.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum ClosedRemindStatus {
    OPEN(0, "开启消息免打扰"),
    CLOSED(1, "消息提醒"),
    ;

    Integer value;
    String desc;
    public static final boolean NOT_DISTURB = true;
    public static final boolean DISTURB = false;

    ClosedRemindStatus(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, ClosedRemindStatus> MAP = ImmutableMap.copyOf(
            Arrays.stream(values()).collect(Collectors.toMap(ClosedRemindStatus::getValue, Function.identity()))
    );

    public static ClosedRemindStatus getClosedRemindStatus(Integer value) {
        return MAP.get(value);
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * enable must be non-null because it is unboxed. A null stored state always needs an update.
     * Otherwise an update is needed when the stored value differs from the one enable pairs with
     * (true with 0, false with 1). So needUpdate(1, true) is true, needUpdate(0, true) is false,
     * and 5 gives false.
     */
    public static boolean needUpdate(Integer closeRemind, Boolean enable) {
        if (Objects.isNull(closeRemind)) {
            return true;
        }

        if (enable && closeRemind == CLOSED.getValue()) {
            return true;
        }

        if (!enable && closeRemind == OPEN.getValue()) {
            return true;
        }

        return false;
    }
}
