/*
 * Request to revoke a message identified by msgSvrId, on top of the BaseRequest fields.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class RevokeMessageRequestS extends BaseRequest implements Serializable {
    /**
     * 消息id
     */
    private String msgSvrId;

    @Override
    public boolean validate() {
        // Fails if the inherited checks fail or msgSvrId is null or empty; whitespace-only ids
        // still pass.
        return super.validate() && !StringUtils.isEmpty(msgSvrId);
    }
}
