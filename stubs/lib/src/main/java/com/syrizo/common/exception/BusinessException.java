/* Stand-in for the maker's library class com.syrizo.common.exception.BusinessException (not available): written from its callers. */
package com.syrizo.common.exception;

import com.syrizo.common.errorcode.CommonErrorCode;

public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final CommonErrorCode errorCode;

    public BusinessException(CommonErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CommonErrorCode getErrorCode() {
        return errorCode;
    }
}
