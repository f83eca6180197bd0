/*
 * Holds one join-group event (inviter, joined member ids, time); isValidate lets callers reject
 * incomplete records before use.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.util.CollectionUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality ignores inherited fields, so records differing only in chat room id compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class JoinGroupRecord extends GroupEventRecord{
    private String inviteWechatId ;
    private List<String> memberIds;
    private Integer type;
    private Integer subType;
    private Date joinGroupTime;
    private String requestId; //群聊发起邀请的请求id,
    private Long customerId;
    public static boolean isValidate(JoinGroupRecord joinGroupRecord){
        if(Objects.isNull(joinGroupRecord)){
            return false;
        }
        // Ids are only null-checked, so an empty inviter string passes; memberIds needs at least
        // one entry.
        if(Objects.isNull(joinGroupRecord.getChatRoomId())||Objects.isNull(joinGroupRecord.getInviteWechatId())||CollectionUtils.isEmpty(joinGroupRecord.getMemberIds()))
        {
            return false;

        }
        return true;
    }
}
