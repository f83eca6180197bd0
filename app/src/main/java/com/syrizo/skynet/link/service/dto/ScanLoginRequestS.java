/*
 * Request payload carrying a QR code URL for scan login, with no added validation.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class ScanLoginRequestS extends BaseRequest implements Serializable {
    String qrUrl;
}
