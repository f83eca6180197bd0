/*
 * Lists the entities whose identifiers can be encrypted as parameters, pairing each code with a
 * label and a parameter field name, such as wechatId for code 1.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 参数加密实体
 */
public enum ParamEntityType {
    WID(1, "用户wechatId","wechatId"),
    CHATROOMID(2, "群ID","chatroomId"),
    ;

    private int value;
    private String desc;
    /**
     * 参数名称
     */
    private String fieldName;

    public int getValue() {
        return value;
    }

    public String getDesc(){
        return desc;
    }

    public String getFieldName() {
        return fieldName;
    }

    ParamEntityType(int value, String desc, String fieldName) {
        this.value = value;
        this.desc = desc;
        this.fieldName = fieldName;
    }

    /**
     * Uses item -> item in place of Function.identity(); getType(2) returns CHATROOMID and an
     * unknown code returns null.
     */
    private static final Map<Integer, ParamEntityType> MAP =  ImmutableMap.copyOf(Arrays
            .stream(ParamEntityType.values()).collect(Collectors.toMap(ParamEntityType::getValue, item -> item)));

    public static ParamEntityType getType(int value) {
        return MAP.get(value);
    }
}
