/*
 * Request payload selecting logs between dateFrom and dateTo, with type and upload method codes
 * and no added validation.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class UploadLogRequestS extends BaseRequest implements Serializable {
    private long dateFrom;
    private long dateTo;
    private int type;
    private int uploadMethod;
}
