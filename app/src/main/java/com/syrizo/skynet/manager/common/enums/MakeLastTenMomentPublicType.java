/*
 * Encodes allowed as 0 and not allowed as 1, exposing the code through getAllow.
 */
package com.syrizo.skynet.manager.common.enums;

public enum MakeLastTenMomentPublicType {

    ALLOW(0, "允许"),
    NOT_ALLOW(1, "不允许");

    private int allow;

    private String desc;

    /**
     * A boolean kept apart from the integer codes, where ALLOW stores 0.
     */
    public static final boolean enbale_allow = true;


    public int getAllow() {
        return allow;
    }

    private MakeLastTenMomentPublicType(int allow, String desc) {
        this.allow = allow;
        this.desc = desc;
    }


}
