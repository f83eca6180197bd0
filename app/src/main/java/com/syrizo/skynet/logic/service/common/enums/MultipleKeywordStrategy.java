/*
 * Lists the two strategies for replying when several keywords match: 1 offers a menu and 2 replies
 * with the most recent match. A static HashMap built once when the class initializes resolves a
 * stored code back to its constant.
 */
package com.syrizo.skynet.logic.service.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * MultipleKeywordStrategy 多关键字配置策略
 */
public enum MultipleKeywordStrategy {
    REPLY_OPTION(1, "回复菜单选项供用户选择"),
    REPLY_NEAREST_ONE(2, "回复最近一条");
    /**
     * Filled by the static block below after the constants exist, and not modified afterwards.
     */
    private static final Map<Integer, MultipleKeywordStrategy> CACHE = new HashMap<>();

    static {
        for (MultipleKeywordStrategy e : MultipleKeywordStrategy.values()) {
            CACHE.put(e.getValue(), e);
        }
    }

    private int value;
    private String desc;

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    MultipleKeywordStrategy(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * 根据枚举值获取多关键字策略
     *
     * @param type 枚举值
     * @return 多关键字策略
     */
    public static MultipleKeywordStrategy getType(Integer type) {
        // A null or unknown code returns null.
        return CACHE.get(type);
    }
}
