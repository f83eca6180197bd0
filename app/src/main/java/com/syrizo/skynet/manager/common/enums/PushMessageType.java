/*
 * Classifies pushed messages into three kinds with codes 10, 11 and 12, and indexes them by code
 * in an immutable map built at class load.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum PushMessageType {

    MESSAGE(10, "微信消息"),
    FILEMESSAGE(11, "文件消息"),
    ACKMESSAGE(12,"回调消息");

    Integer value;
    String desc;

    PushMessageType(Integer value,String desc){
        this.value = value;
        this.desc = desc;
    }

    private static final Map<Integer, PushMessageType> MAP = ImmutableMap.copyOf(Arrays.stream(PushMessageType.values())
            .collect(Collectors.toMap(PushMessageType::getValue, Function.identity())));

    /**
     * Takes a boxed Integer, so a null argument returns null, as does any code outside 10 to 12.
     */
    public static PushMessageType getPushMessageType(Integer value) {
        return MAP.get(value);
    }


    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
