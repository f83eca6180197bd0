/* Stand-in for the maker's library enum com.syrizo.common.errorcode.CommonErrorCode (not available): written from its callers. */
package com.syrizo.common.errorcode;

public enum CommonErrorCode {

    BUSINESS_ERROR(500, "业务异常"),
    ;

    private final int code;
    private final String desc;

    CommonErrorCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
