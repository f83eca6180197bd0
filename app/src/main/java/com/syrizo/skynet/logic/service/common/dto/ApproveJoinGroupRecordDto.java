/*
 * Holds one approval of a group join: the chat room, the approver, the inviter and the invited
 * WeChat IDs.
 */
package com.syrizo.skynet.logic.service.common.dto;

import lombok.Data;

import java.util.Collection;

@Data
public class ApproveJoinGroupRecordDto {
    private String chatRoomId;
    //审批人
    private String approveWechatId;
    //邀请人
    private String inviteWechatId;
    //被邀请人
    private Collection<String> wechatIds;

}
