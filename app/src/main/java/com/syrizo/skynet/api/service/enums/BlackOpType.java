/*
 * Codes for blacklist operations; getType yields the number used in CommonApiBlackUpload.opType.
 */
package com.syrizo.skynet.api.service.enums;

public enum  BlackOpType {
    ADD(1),
    DELETE(2);

    private int type;

    BlackOpType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
