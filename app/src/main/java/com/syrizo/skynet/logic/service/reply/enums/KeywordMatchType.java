/*
 * Enumerates how a reply keyword is matched, exactly or fuzzily, each with an int code and a
 * display text. The fuzzy form is checked by KeywordUtil.validateFuzzyKeyword.
 */
package com.syrizo.skynet.logic.service.reply.enums;

/**
 * 关键词匹配类型
 */
public enum KeywordMatchType {

    /**
     * 精准匹配
     */
    ACCURATE(1, "精准匹配"),

    /**
     * 模糊匹配，关键词为逗号分隔的多个词
     */
    FUZZY(2, "模糊匹配");

    private final int value;
    private final String desc;

    KeywordMatchType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
