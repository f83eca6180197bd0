/*
 * Serializable Lombok data holder for a list of CommonMessage replies and a list of Long tag ids,
 * with accessors generated by @Data.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FissionJoinFriendReplyConfig implements Serializable {

    private static final long serialVersionUID = -1015839017144833862L;

    private List<CommonMessage> addFriendReplyMessages;

    private List<Long> categoryTags;
}
