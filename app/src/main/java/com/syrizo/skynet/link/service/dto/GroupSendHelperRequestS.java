/*
 * Request that sends one message of a chosen kind to a list of recipients. The caller sets message
 * and type, and then validate checks them, throwing on bad input. validate also copies message
 * into the typed field that matches type, so it must run before text, image, video or voice are
 * read. Those typed fields are what JSON output carries, not message.
 */
package com.syrizo.skynet.link.service.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;
import com.syrizo.skynet.link.service.dto.push.ImagePushMessage;
import com.syrizo.skynet.link.service.dto.push.TextPushMessage;
import com.syrizo.skynet.link.service.dto.push.VideoPushMessage;
import com.syrizo.skynet.link.service.dto.push.VoicePushMessage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class GroupSendHelperRequestS extends BaseRequest implements Serializable {

    List<String> toList;
    // 消息类型: 0 文本; 1 图片; 2 视频; 3 语音
    int type;
    /**
     * Jackson skips this field, so it has to be set directly in code. When it is null, every type
     * fails the instanceof check in validate.
     */
    @JsonIgnore
    Serializable message;
    TextPushMessage text;
    ImagePushMessage image;
    VideoPushMessage video;
    VoicePushMessage voice;

    /**
     * Throws IllegalArgumentException for an empty toList, an out-of-range type or a mismatched
     * message. It returns false only when the inherited checks fail, and it assigns the typed
     * field before running them.
     */
    public boolean validate() {

        Preconditions.checkArgument(CollectionUtils.isNotEmpty(toList), "toList is empty");
        Preconditions.checkArgument(type >= 0 && type <=3, "type must between [0,3]");

        if(type == 0) {
            Preconditions.checkArgument(message instanceof TextPushMessage, "message 必须是文本消息类型");
        }
        if(type == 1) {
            Preconditions.checkArgument(message instanceof ImagePushMessage, "message 必须是图片消息类型");
        }
        if(type == 2) {
            Preconditions.checkArgument(message instanceof VideoPushMessage, "message 必须是视频消息类型");
        }
        if(type == 3) {
            Preconditions.checkArgument(message instanceof VoicePushMessage, "message 必须是语音消息类型");
        }

        // 将 message 放入与类型对应的字段
        switch (type) {
            case 0 : text = (TextPushMessage)message;break;
            case 1 : image = (ImagePushMessage)message;break;
            case 2 : video = (VideoPushMessage)message;break;
            case 3 : voice = (VoicePushMessage)message;break;
        }

        // The last two conditions always hold here, since the preconditions would already have
        // thrown.
        return super.validate()
                && CollectionUtils.isNotEmpty(toList) && type >= 0 && type <=3;
    }
}
