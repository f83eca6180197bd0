/*
 * Request payload carrying a single type code, with validation inherited unchanged.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class UpdateOpRangRequestS extends BaseRequest implements Serializable {
    private int type;
}
