/*
 * Marks a robot as system (1) or ordinary (0); Lombok generates the getters and the two-argument
 * constructor.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 系统机器人标志
 *
 */
@Getter
@AllArgsConstructor
public enum SystemRobotFlag implements EnumService {

    /**
     * 系统机器人
     */
    SYSTEM_ROBOT(1,"系统机器人"),
    /**
     * 普通机器人
     */
    COMMON_ROBOT(0,"普通机器人");


    private final int value;

    private final String desc;

    /**
     * Immutable value-to-constant index built once. Collectors.toMap throws on a repeated value,
     * so two constants sharing a number would stop the class from loading.
     */
    private static final Map<Integer, SystemRobotFlag> MAP =
            ImmutableMap.copyOf(Arrays.stream(SystemRobotFlag.values()).collect(Collectors.toMap(SystemRobotFlag::getValue, Function.identity())));

    /**
     * The int is boxed for the lookup, and any value other than 0 or 1 returns null.
     */
    public static SystemRobotFlag getType(int value){
        return MAP.get(value);
    }

}
