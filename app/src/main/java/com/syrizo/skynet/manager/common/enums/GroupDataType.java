/*
 * Selects whether group data covers the groups of all robots under a merchant (code 1) or of a
 * single robot (code 2), with a code-to-constant index.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum GroupDataType {

    ALL(1, "商户下的机器人对应的群"),
    SINGLE(2, "商户下单个机器人对应的群");

    Integer value;
    String desc;

    GroupDataType(Integer value, String desc){
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, GroupDataType> MAP = ImmutableMap.copyOf(Arrays.stream(GroupDataType.values())
            .collect(Collectors.toMap(GroupDataType::getValue, Function.identity())));

    public static GroupDataType getGroupDataType(Integer value) {
        return MAP.get(value);
    }


    /**
     * Unboxes the Integer field to int; the map key is the re-boxed value, so getGroupDataType(2)
     * finds SINGLE.
     */
    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

}
