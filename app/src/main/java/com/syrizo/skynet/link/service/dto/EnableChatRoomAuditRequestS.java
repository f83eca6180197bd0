/*
 * Request toggling audit for one chat room. validate requires a non-empty room id, but unlike
 * isNotBlank, a whitespace-only id passes.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class EnableChatRoomAuditRequestS extends BaseRequest implements Serializable {

    private String targetChatRoomId;

    /**
     * This is a primitive, so it is false unless set.
     */
    private boolean enable;

    @Override
    public boolean validate() {
        return super.validate() && !StringUtils.isEmpty(targetChatRoomId);
    }
}
