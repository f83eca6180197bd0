/*
 * Serializable Lombok data holder that pairs Integer interval settings with a list of
 * CommonMessage replies and has no logic of its own.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FissionFriendAccomplishTaskReplyConfig implements Serializable {

    private static final long serialVersionUID = 3108609419728891089L;

    /**
     * Nothing here sets defaults, so every Integer field is null until set.
     */
    private Integer isPeopleInterval;
    private Integer peopleInterval;
    private Integer isIntervalTime;
    private Integer intervalTime;
    private Integer intervalAuditTime;
    private List<CommonMessage> replyMessages;
}
