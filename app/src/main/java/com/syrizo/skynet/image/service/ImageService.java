/*
 * Checks the images named in a VerifyImageRequest and returns the outcome as a VerifyImageResponse
 * result code.
 */
package com.syrizo.skynet.image.service;

import com.syrizo.skynet.image.dto.VerifyImageRequest;
import com.syrizo.skynet.image.dto.VerifyImageResponse;

public interface ImageService {

    /**
     * 校验图片并返回校验结果
     */
    VerifyImageResponse verifyImage(VerifyImageRequest request);
}
