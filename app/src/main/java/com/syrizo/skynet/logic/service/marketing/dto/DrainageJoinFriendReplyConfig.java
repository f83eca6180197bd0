package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.util.List;

/**
 * 描述: 获客通过好友成功后回复配置
 **/
@Data
public class DrainageJoinFriendReplyConfig {

    /**
     * 数据包链接
     */
    private String dataPacketUrl;

    /**
     * 数据包名称
     */
    private String dataPacketName;

    /**
     * 用户标签ids
     */
    private List<Long> categoryTags;

    /**
     * 添加好友欢迎语回复内容Messages
     */
    private List<CommonMessage> addFriendReplyMessages;

    /**
     * 拉群信息
     */
    private InviteToChatRoomDto inviteToChatRoomDto;
}
