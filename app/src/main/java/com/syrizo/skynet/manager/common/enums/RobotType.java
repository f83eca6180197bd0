/*
 * Categorises robots as question answering, work or collection, with codes 1 to 3 and lookup from
 * code to constant.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum RobotType {

    QA(1, "问答机器人"),
    WORK(2, "工作机器人"),
    COLLECT(3, "采集机器人");

    Integer value;
    String desc;

    RobotType(Integer value, String desc){
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, RobotType> MAP = ImmutableMap.copyOf(Arrays.stream(RobotType.values())
            .collect(Collectors.toMap(RobotType::getValue, Function.identity())));

    /**
     * getRobotType(3) returns COLLECT; null or an unlisted code returns null.
     */
    public static RobotType getRobotType(Integer value) {
        return MAP.get(value);
    }


    /**
     * Returns the boxed code as stored, so callers comparing it should use equals.
     */
    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

}
