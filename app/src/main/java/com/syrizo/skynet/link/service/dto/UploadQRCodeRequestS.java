/*
 * Request payload naming a chatroom for a QR code upload, whose toString includes the base request
 * fields.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

@Data
@ToString(callSuper = true)
public class UploadQRCodeRequestS extends BaseRequest implements Serializable {
    @Override
    public boolean validate() {
        // The chatroomId check runs first, so the base checks are skipped when it is blank.
        return !StringUtils.isBlank(chatroomId) && super.validate();
    }

    String chatroomId;
}
