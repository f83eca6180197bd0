/*
 * Ways a risk case can be handled, each with an Integer code and a label. KICK, with code 1, is
 * the only one.
 */
package com.syrizo.skynet.rc.service.riskControl.enums;

/**
 * 风控处理方式
 */
public enum RcDealType {

    /**
     * 踢出群
     */
    KICK(1, "踢人"),
    /**
     * The lone semicolon lets constants be added above it without editing this line.
     */
    ;

    private Integer value;

    private String desc;

    RcDealType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
