/*
 * Lists the two send modes, immediate and scheduled, each with an integer code and a description,
 * and converts a code back to its mode or a description back to its code.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 发送方式
 */
public enum SendType {

    /**
     * 即时发送
     */
    NOW(0, "即时发送"),

    /**
     * 定时发送
     */
    TIMING(1, "定时发送");

    private Integer value;
    private String desc;

    private static Map<Integer, SendType> map = Maps.newHashMap();
    static {
        for (SendType type : SendType.values()) {
            map.put(type.value, type);
        }
    }

    /**
     * Reads the map filled by the static block; an unknown or null code gives null.
     */
    public static SendType getType(Integer type) {
        return map.get(type);
    }


    /**
     * Compares descriptions exactly in declaration order, so "定时发送" gives 1; an unmatched
     * description gives null, and a null desc throws NullPointerException.
     */
    public static Integer getValueByDesc(String desc){
        for (SendType sendType : SendType.values()) {
            if (desc.equals(sendType.getDesc())) {
                return sendType.getValue();
            }
        }
        return null;
    }

    /**
     * Unboxes the stored Integer code.
     */
    public int getValue() {
        return value;
    }

    public String getDesc() { return desc; }

    SendType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

}
