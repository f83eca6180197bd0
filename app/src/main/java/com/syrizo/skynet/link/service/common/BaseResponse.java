package com.syrizo.skynet.link.service.common;

import java.io.Serializable;

import lombok.Data;

/**
 * Answer of the link server to a request: code 0 (ResponseCodeType.SUCCESS) is success, requestId
 * identifies the command sent to the phone, data is the payload of the query methods.
 */
@Data
public class BaseResponse<T> implements Serializable {
    long code;
    String msg;
    String requestId;
    T data;
}
