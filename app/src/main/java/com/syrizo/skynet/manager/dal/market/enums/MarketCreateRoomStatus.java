/*
 * Maps integer room-creation status codes to enum constants, each carrying a display text. getType
 * looks a code up in a static map that is filled from values() once, at class load.
 */
package com.syrizo.skynet.manager.dal.market.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *  建群状态
 * </p>
 *
 */
public enum MarketCreateRoomStatus {
    
    WAIT(0, "建群中"),
    SUCCESS(1, "成功"),
    FAILED(2,"失败");

    private static final Map<Integer, MarketCreateRoomStatus> cache = new HashMap<>();

    static {
        for (MarketCreateRoomStatus e : MarketCreateRoomStatus.values()) {
            cache.put(e.getValue(), e);
        }
    }

    private int value;
    private String desc;

    private MarketCreateRoomStatus(int value, String desc) {
        this.value = value;
        this.desc = desc;

    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a null or unknown code; for example, getType(2) gives FAILED but getType(3)
     * gives null.
     */
    public static MarketCreateRoomStatus getType(Integer status) {
        return cache.get(status);
    }
}
