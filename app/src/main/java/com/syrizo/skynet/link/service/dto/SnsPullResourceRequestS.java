/*
 * Request payload naming an sns item whose resources are pulled; validation adds a non-blank snsId
 * check to the base checks.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class SnsPullResourceRequestS extends BaseRequest implements Serializable {
    private String snsId;

    @Override
    public boolean validate() {
        return super.validate() && StringUtils.isNotBlank(snsId);
    }
}
