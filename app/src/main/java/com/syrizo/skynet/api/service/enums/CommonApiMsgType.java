/*
 * Maps the black and white list kinds to numeric codes 1 and 2, read through getType.
 */
package com.syrizo.skynet.api.service.enums;

/**
 * Description: 黑白名单类型
 */
public enum  CommonApiMsgType {

    BLACK(1),
    WHITE(2);

    private int type;

    CommonApiMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
