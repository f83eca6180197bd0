/*
 * Batch push of a single image message to the target list held in BatchPushRequest.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.dto.push.ImagePushMessage;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BatchPushImageRequestS extends BatchPushRequest implements Serializable {
    /**
     * 图片推送消息
     */
    private ImagePushMessage imagePushMessage;

    @Override
    public boolean validate() {
        // The image check runs before super.validate, so imagePushMessage.validate is called even
        // when the base checks fail. An empty toS still fails with a valid image.
        boolean result = imagePushMessage != null && imagePushMessage.validate();
        return super.validate() && result;
    }
}
