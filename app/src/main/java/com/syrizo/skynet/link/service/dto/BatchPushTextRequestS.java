/*
 * Batch push of a text message to the target list held in BatchPushRequest.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.dto.push.TextPushMessage;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BatchPushTextRequestS extends BatchPushRequest implements Serializable {

    /**
     * 文字推送消息
     */
    private TextPushMessage textPushMessage;

    @Override
    public boolean validate() {
        // The text message must be non-null and pass its own validate. This runs before the parent
        // check, so both are evaluated whenever the message is present.
        boolean result = textPushMessage != null && textPushMessage.validate();
        return super.validate() && result;
    }
}
