/*
 * Request payload naming a chatroom to disband, with validation extended to reject a blank
 * chatroomId.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class RoomDisbandRequestS extends BaseRequest implements Serializable {
    private String chatroomId;

    @Override
    public boolean validate() {
        // Whitespace-only ids fail too.
        return super.validate() && StringUtils.isNotBlank(chatroomId);
    }

}
