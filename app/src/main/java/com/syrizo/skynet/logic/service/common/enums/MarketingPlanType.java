/*
 * Maps the four marketing plan kinds to codes 1 to 4 and descriptions. A static HashMap, filled
 * once when the class initializes, resolves a code back to its constant.
 */
package com.syrizo.skynet.logic.service.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 类型映射表
 */
public enum MarketingPlanType {

    /**
     * 群漏斗
     */
    CHATROOM_DRAINAGE_PLAN(1, "群漏斗"),

    /**
     * 群裂变
     */
    CHATROOM_FISSION_PLAN(2, "群裂变"),

    /**
     * 微信号漏斗
     */
    WECHAT_DRAINAGE_PLAN(3, "微信号漏斗"),

    /**
     * 微信号裂变
     */
    WECHAT_FISSION_PLAN(4, "微信号裂变");

    /**
     * Filled only in the static block below and never modified afterwards.
     */
    private static final Map<Integer, MarketingPlanType> CACHE = new HashMap<>();

    static {
        for (MarketingPlanType e : MarketingPlanType.values()) {
            CACHE.put(e.getValue(), e);
        }
    }

    private final int value;
    private final String desc;

    MarketingPlanType(int value, String desc) {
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
     * Any code outside 1 to 4 returns null.
     */
    public static MarketingPlanType getType(int value) {
        return CACHE.get(value);
    }
}
