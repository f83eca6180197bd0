package com.syrizo.skynet.im.service.common;

import lombok.Data;

import java.io.Serializable;

/**
 * Result of an im service call: code 0 is success, data the payload.
 */
@Data
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    private T data;
}
