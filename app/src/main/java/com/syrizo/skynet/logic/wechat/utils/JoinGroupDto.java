/*
 * Describes how members joined a group: the join mode as one of three int constants, the inviter,
 * and the joined members. It exposes their usernames as plain ids, and both getters return a value
 * instead of throwing when the inviter or the member list is absent.
 */
package com.syrizo.skynet.logic.wechat.utils;

import com.google.common.collect.Lists;
import com.syrizo.skynet.logic.wechat.msg.JoinGroupMsg;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections.CollectionUtils;

/**
 * 进群dto
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class JoinGroupDto {

    public static final int INVITE = 1;    //邀请方式
    public static final int SCAN_CODE = 2;  //扫码方式
    public static final int CREATE = 3;    //开新聊天

    /**
     * Meant to hold INVITE, SCAN_CODE or CREATE. An instance built with the no-arg constructor
     * holds 0, which matches none of them.
     */
    private int type;
    private JoinGroupMsg.Member inviter;
    private List<JoinGroupMsg.Member> memberList;

    /**
     * 获取邀请人微信id
     */
    public String getInviteWechatId() {
        return null != inviter ? inviter.getUsername() : null;
    }

    /**
     * 获取受邀人微信id
     */
    public List<String> getMemberIds() {
        // A null or empty list yields a new empty mutable list rather than null. Otherwise
        // usernames are returned in member order, and a member with a null username adds a null
        // entry.
        if(CollectionUtils.isNotEmpty(memberList)) {
            return memberList.stream().map(JoinGroupMsg.Member::getUsername).collect(Collectors.toList());
        }

        return Lists.newArrayList();
    }
}
