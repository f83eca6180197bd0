/*
 * Serializable wrapper around the CommonMessage list sent as a reply; it can be built empty, from
 * a list or from one message.
 */
package com.syrizo.skynet.logic.service.common.dto;

import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ReplyMessageDto implements Serializable {

    private static final long serialVersionUID = -3806108830270688971L;

    public ReplyMessageDto() {
    }

    public ReplyMessageDto(List<CommonMessage> replyMessage) {
        // Stores the caller's list itself, so later changes to that list show through here.
        this.replyMessage = replyMessage;
    }

    public ReplyMessageDto(CommonMessage commonMessage) {
        this.replyMessage = Lists.newArrayList(commonMessage);
    }

    private List<CommonMessage> replyMessage;
}
