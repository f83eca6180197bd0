/*
 * Tracks an application through four stages, each with an integer code from 1 to 4 and a Chinese
 * label, plus an immutable code-to-constant index built at class load.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 加群申请的状态
 */
public enum FriendApplyStatus {

    PENDING(1, "待申请"),
    APPLIED(2, "待通过"),
    APPROVED(3, "已通过"),
    EXPIRED(4, "失败");

    Integer value;
    String desc;

    FriendApplyStatus(Integer value, String desc){
        this.value = value;
        this.desc = desc;
    }

    /**
     * Collectors.toMap throws on a duplicate code, so codes must stay distinct;
     * ImmutableMap.copyOf also rejects null codes.
     */
    private static final Map<Integer, FriendApplyStatus> MAP = ImmutableMap.copyOf(Arrays.stream(FriendApplyStatus.values())
            .collect(Collectors.toMap(FriendApplyStatus::getValue, Function.identity())));

    public static FriendApplyStatus getFriendApplyStatus(Integer value) {
        return MAP.get(value);
    }


    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

}
