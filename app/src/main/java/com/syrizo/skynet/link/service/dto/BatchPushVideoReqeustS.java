/*
 * Batch push request carrying one video message. It is accepted only if the video message is
 * present, its own validate passes, and the inherited checks pass.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.dto.push.VideoPushMessage;

import java.io.Serializable;

import lombok.Data;

@Data
public class BatchPushVideoReqeustS extends BatchPushRequest implements Serializable {

    private VideoPushMessage videoPushMessage;

    @Override
    public boolean validate() {
        boolean result = true;

        // A null message fails here without calling validate. A non-null one is validated before
        // the inherited checks run.
        if (videoPushMessage == null || !videoPushMessage.validate()) {
            result = false;
        }
        return super.validate() && result;
    }
}
