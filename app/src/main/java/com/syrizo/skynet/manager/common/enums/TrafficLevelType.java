/*
 * Grades traffic by int level, from raw acquired traffic (1) through cleaned and free-resource
 * traffic up to traffic that has placed an order (5), with a static index from level number to
 * constant.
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
 * 流量级别
 */
@Getter
@AllArgsConstructor
public enum TrafficLevelType implements EnumService {

    /**
     * 最原始流量，初步获取的流量
     */
    LEVEL1(1, "最原始流量，初步获取的流量"),

    /**
     * 初步清洗的流量
     */
    LEVEL2(2, "初步清洗的流量"),

    /**
     * 多次清洗的流量
     */
    LEVEL3(3, "多次清洗的流量"),

    /**
     * 零元课、试听课的流量、获取免费资源的流量
     */
    LEVEL4(4, "零元课、试听课的流量、获取免费资源的流量"),

    /**
     * 已经成功下单的流量
     */
    LEVEL5(5, "已购买下单的流量");

    private final int value;

    private final String desc;

    /**
     * Built once from values(). Collectors.toMap rejects repeated levels, so a new constant
     * reusing a number breaks class initialization.
     */
    private static final Map<Integer, TrafficLevelType> MAP =
            ImmutableMap.copyOf(Arrays.stream(TrafficLevelType.values()).collect(Collectors.toMap(TrafficLevelType::getValue, Function.identity())));

    /**
     * getTrafficLevelType(3) returns LEVEL3, and any number outside 1 to 5 returns null.
     */
    public static TrafficLevelType getTrafficLevelType(int value) {
        return MAP.get(value);
    }

}
