/*
 * Serializable Lombok @Data bean that pairs data-packet fields and reply messages with a nested
 * invite-to-group setup.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 裂变奖励自动回复配置
 */
@Data
public class FriendFissionRewardReplyConfig implements Serializable {
    private static final long serialVersionUID = 1134007950635308990L;

    /** 资料包链接 */
    private String dataPacketUrl;

    /** 资料包名称 */
    private String dataPacketName;

    /** 回复内容 */
    private List<CommonMessage> replyMessages;

    /**
     * Holds the nested invite-to-group settings and stays null until a setter assigns it.
     */
    private InviteToChatRoomDto inviteToChatRoomDto;
}
