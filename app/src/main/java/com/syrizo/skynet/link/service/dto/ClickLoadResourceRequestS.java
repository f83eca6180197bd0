/*
 * Request naming a message by server id and request id. validate fails when either id is null,
 * empty or whitespace only, or when the inherited checks fail.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class ClickLoadResourceRequestS extends BaseRequest implements Serializable {

    String msgSvrId;
    String msgRequestId;

    @Override
    public boolean validate() {
        return super.validate() && StringUtils.isNotBlank(msgSvrId) && StringUtils.isNotBlank(msgRequestId);
    }
}
