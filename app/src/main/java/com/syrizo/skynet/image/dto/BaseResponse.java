package com.syrizo.skynet.image.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Status of an image service call: code 0 is ok, 400 a bad request.
 */
@Data
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    public void ok() {
        this.code = 0;
        this.msg = "ok";
    }

    public void badRequest() {
        this.code = 400;
        this.msg = "bad request";
    }
}
