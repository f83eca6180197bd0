package com.syrizo.skynet.link.service.common;

import java.io.Serializable;

import lombok.Data;

/**
 * Result of an operation, as reported back (ack message): cmd tells the operation, body holds its
 * JSON details, wxErr the WeChat error when the phone failed.
 */
@Data
public class OpBaseResponse implements Serializable {
    String requestId;
    int code;
    String msg;
    int cmd;
    String body;
    WxError wxErr;
}
