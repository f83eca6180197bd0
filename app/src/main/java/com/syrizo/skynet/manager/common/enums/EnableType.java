/*
 * Gives two enable states fixed integer codes, 0 for enabled and 1 for not enabled.
 */
package com.syrizo.skynet.manager.common.enums;

public enum EnableType {

    enable(0),
    not_enable(1);

    private int val;

    public int getEnableStatus() {
        return val;
    }

    private EnableType(int val) {
        this.val = val;
    }
}
