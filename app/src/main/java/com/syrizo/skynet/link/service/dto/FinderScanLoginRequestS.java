/*
 * Request that holds only the QR URL string and has no validation beyond what BaseRequest
 * provides.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

/**
 * 描述：视频号扫码登录请求
 */

@Data
public class FinderScanLoginRequestS extends BaseRequest implements Serializable {

    String qrUrl;
}
