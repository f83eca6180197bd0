/*
 * Batch push request carrying one voice message. It is accepted only if the voice message is
 * present, its own validate passes, and the inherited checks pass.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.dto.push.VoicePushMessage;

import java.io.Serializable;

import lombok.Data;

@Data
public class BatchPushVoiceRequestS extends BatchPushRequest implements Serializable {

    private VoicePushMessage voicePushMessage;

    @Override
    public boolean validate() {
        boolean result = true;

        // A null message fails here without calling validate. A non-null one is validated before
        // the inherited checks run.
        if (voicePushMessage == null || !voicePushMessage.validate()) {
            result = false;
        }
        return super.validate() && result;
    }
}
