/*
 * Carries the outcome of an image check in verifyImageResult. Its value is one of the constants
 * below: 0 means success, 1 to 4 mean failed checks, and 5 means the check could not be invoked.
 */
package com.syrizo.skynet.image.dto;

import lombok.Data;

@Data
public class VerifyImageResponse extends BaseResponse {

    /**
     * 校验成功
     */
    public final static int VERIFY_SUCCESS = 0;
    /**
     * 校验失败
     */
    public final static int VERIFY_FAILED_1 = 1;
    public final static int VERIFY_FAILED_2 = 2;
    public final static int VERIFY_FAILED_3 = 3;
    public final static int VERIFY_FAILED_4 = 4;
    /**
     * 调用失败
     */
    public final static int VERIFY_INVOKE_FAILED = 5;

    /**
     * 校验结果,  0：校验成功
     * 1、2、3、4校验失败
     * 5、调用校验失败
     */
    private int verifyImageResult;


    /**
     * Marks the new response with the inherited badRequest(). verifyImageResult keeps the int
     * default 0, the same value as VERIFY_SUCCESS, until a caller sets it.
     */
    public static VerifyImageResponse newBadRequest() {
        VerifyImageResponse verifyImageResponse = new VerifyImageResponse();
        verifyImageResponse.badRequest();
        return verifyImageResponse;
    }

    /**
     * Same as newBadRequest, but marked through the inherited ok().
     */
    public static VerifyImageResponse newOk() {
        VerifyImageResponse verifyImageResponse = new VerifyImageResponse();
        verifyImageResponse.ok();
        return verifyImageResponse;
    }
}
