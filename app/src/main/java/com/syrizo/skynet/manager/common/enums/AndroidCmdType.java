/*
 * Maps the command codes 1 and 2 to add_or_mod and del. The static getAndroidCmdType(int) looks a
 * code up in MAP and returns null for any other code, while the instance method of the same name
 * returns the code.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum AndroidCmdType {
    add_or_mod(1),
    del(2);

    private int cmdType;

    private static Map<Integer, AndroidCmdType> MAP = Maps.newHashMap();

    static {
        for (AndroidCmdType androidCmdType : AndroidCmdType.values()) {
            MAP.put(androidCmdType.cmdType, androidCmdType);
        }
    }

    public int getAndroidCmdType() {
        return cmdType;
    }

    AndroidCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public static AndroidCmdType getAndroidCmdType(int cmdType) {
        return MAP.get(cmdType);
    }
}
