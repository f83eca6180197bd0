/*
 * Carries an encrypted string and a buId. validate throws IllegalArgumentException when the string
 * is null or empty, or when buId is null.
 */
package com.syrizo.skynet.manager.common.dto.req;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class EncryStrReq {
    String encryStr;

    Long buId;

    /**
     * 参数校验
     */
    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotEmpty(encryStr), "encryStr is null or empty");
        Preconditions.checkArgument(buId != null, "buId is null");
    }
}
