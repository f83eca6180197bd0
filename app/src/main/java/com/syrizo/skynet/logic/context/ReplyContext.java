/*
 * Holds the state for one WeChat message: ids of the request, message, receiving account, chat
 * room and sender, the sender type, an owner flag, a business customer id, join-group member data,
 * mentioned users, raw and plain text, and the creation time. It is a plain mutable holder with a
 * getter and a setter for each field. equals, hashCode and toString each cover all 15 fields.
 * WechatMessageConsumer fills five of these fields from each incoming message before dispatching
 * and removes the context afterwards.
 */
package com.syrizo.skynet.logic.context;

import com.syrizo.skynet.logic.wechat.msg.JoinGroupMsg;

import java.util.Date;
import java.util.List;

/**
 * Has no synchronization, and every field has a setter. Because equals and hashCode read all
 * fields, changing a field after putting an instance in a HashSet, or after using it as a HashMap
 * key, makes it unfindable there.
 */
public class ReplyContext {
    /**
     * 用户请求的ID
     */
    private String requestId;
    /**
     * 消息id，每条消息唯一
     */
    private String msgSvrId;
    /**
     * 接收消息的微信ID
     */
    private String wechatId;
    /**
     * 群聊ID
     */
    private String chatroomId;
    /**
     * 消息来源者
     */
    private String talkerId;
    /**
     * 消息来源者类型
     */
    private Integer talkerType;
    /**
     * 是否是群主
     */
    private boolean isChatRoomOwner;
    /**
     * 业务客户ID
     */
    private Long businessCustomerId;
    /**
     * 进群的微信ID
     */
    private List<String> joinGroupWechatIds;
    /**
     * 进群信息
     */
    private List<JoinGroupMsg.Member> joinGroupMemberList;
    /**
     * 去掉托管账号的微信ID
     */
    private List<String> joinGroupWithoutRobotWechatIds;
    /**
     * at的用户
     */
    private List<String> atUsers;
    /**
     * 消息文本
     */
    private String msg;
    /**
     * 纯消息文本
     */
    private String pureMsg;
    /**
     * 消息创建时间
     */
    private Date createTime;

    public String getRequestId() {
        return requestId;
    }

    public String getMsgSvrId() {
        return msgSvrId;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public Integer getTalkerType() {
        return talkerType;
    }

    /**
     * The boolean isChatRoomOwner uses an is-prefixed getter and a setter named setChatRoomOwner.
     * It defaults to false, while every other field defaults to null.
     */
    public boolean isChatRoomOwner() {
        return isChatRoomOwner;
    }

    public Long getBusinessCustomerId() {
        return businessCustomerId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes appear in this context and in
     * its equals and hashCode.
     */
    public List<String> getJoinGroupWechatIds() {
        return joinGroupWechatIds;
    }

    public List<JoinGroupMsg.Member> getJoinGroupMemberList() {
        return joinGroupMemberList;
    }

    public List<String> getJoinGroupWithoutRobotWechatIds() {
        return joinGroupWithoutRobotWechatIds;
    }

    public List<String> getAtUsers() {
        return atUsers;
    }

    public String getMsg() {
        return msg;
    }

    public String getPureMsg() {
        return pureMsg;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, so a caller that changes it also
     * changes this context.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public void setMsgSvrId(final String msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public void setWechatId(final String wechatId) {
        this.wechatId = wechatId;
    }

    public void setChatroomId(final String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public void setTalkerId(final String talkerId) {
        this.talkerId = talkerId;
    }

    public void setTalkerType(final Integer talkerType) {
        this.talkerType = talkerType;
    }

    public void setChatRoomOwner(final boolean isChatRoomOwner) {
        this.isChatRoomOwner = isChatRoomOwner;
    }

    public void setBusinessCustomerId(final Long businessCustomerId) {
        this.businessCustomerId = businessCustomerId;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list are seen through
     * this context.
     */
    public void setJoinGroupWechatIds(final List<String> joinGroupWechatIds) {
        this.joinGroupWechatIds = joinGroupWechatIds;
    }

    public void setJoinGroupMemberList(final List<JoinGroupMsg.Member> joinGroupMemberList) {
        this.joinGroupMemberList = joinGroupMemberList;
    }

    public void setJoinGroupWithoutRobotWechatIds(final List<String> joinGroupWithoutRobotWechatIds) {
        this.joinGroupWithoutRobotWechatIds = joinGroupWithoutRobotWechatIds;
    }

    public void setAtUsers(final List<String> atUsers) {
        this.atUsers = atUsers;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setPureMsg(final String pureMsg) {
        this.pureMsg = pureMsg;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ReplyContext)) return false;
        final ReplyContext other = (ReplyContext) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain ReplyContext, so
        // a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual((Object) this)) return false;
        final Object this$requestId = this.getRequestId();
        final Object other$requestId = other.getRequestId();
        // Null-safe check, repeated below for each object field: true when both values are null,
        // false when only one is, otherwise the field's equals decides.
        if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId)) return false;
        final Object this$msgSvrId = this.getMsgSvrId();
        final Object other$msgSvrId = other.getMsgSvrId();
        if (this$msgSvrId == null ? other$msgSvrId != null : !this$msgSvrId.equals(other$msgSvrId)) return false;
        final Object this$wechatId = this.getWechatId();
        final Object other$wechatId = other.getWechatId();
        if (this$wechatId == null ? other$wechatId != null : !this$wechatId.equals(other$wechatId)) return false;
        final Object this$chatroomId = this.getChatroomId();
        final Object other$chatroomId = other.getChatroomId();
        if (this$chatroomId == null ? other$chatroomId != null : !this$chatroomId.equals(other$chatroomId))
            return false;
        final Object this$talkerId = this.getTalkerId();
        final Object other$talkerId = other.getTalkerId();
        if (this$talkerId == null ? other$talkerId != null : !this$talkerId.equals(other$talkerId)) return false;
        final Object this$talkerType = this.getTalkerType();
        final Object other$talkerType = other.getTalkerType();
        if (this$talkerType == null ? other$talkerType != null : !this$talkerType.equals(other$talkerType))
            return false;
        // A primitive boolean, so it is compared with != and needs no null handling.
        if (this.isChatRoomOwner() != other.isChatRoomOwner()) return false;
        final Object this$businessCustomerId = this.getBusinessCustomerId();
        final Object other$businessCustomerId = other.getBusinessCustomerId();
        if (this$businessCustomerId == null ? other$businessCustomerId != null : !this$businessCustomerId.equals(other$businessCustomerId))
            return false;
        final Object this$joinGroupWechatIds = this.getJoinGroupWechatIds();
        final Object other$joinGroupWechatIds = other.getJoinGroupWechatIds();
        // Lists are compared element by element in order, so [a, b] and [b, a] are not equal.
        if (this$joinGroupWechatIds == null ? other$joinGroupWechatIds != null : !this$joinGroupWechatIds.equals(other$joinGroupWechatIds))
            return false;
        final Object this$joinGroupMemberList = this.getJoinGroupMemberList();
        final Object other$joinGroupMemberList = other.getJoinGroupMemberList();
        // Each element is compared with JoinGroupMsg.Member's own equals.
        if (this$joinGroupMemberList == null ? other$joinGroupMemberList != null : !this$joinGroupMemberList.equals(other$joinGroupMemberList))
            return false;
        final Object this$joinGroupWithoutRobotWechatIds = this.getJoinGroupWithoutRobotWechatIds();
        final Object other$joinGroupWithoutRobotWechatIds = other.getJoinGroupWithoutRobotWechatIds();
        if (this$joinGroupWithoutRobotWechatIds == null ? other$joinGroupWithoutRobotWechatIds != null : !this$joinGroupWithoutRobotWechatIds.equals(other$joinGroupWithoutRobotWechatIds))
            return false;
        final Object this$atUsers = this.getAtUsers();
        final Object other$atUsers = other.getAtUsers();
        if (this$atUsers == null ? other$atUsers != null : !this$atUsers.equals(other$atUsers)) return false;
        final Object this$msg = this.getMsg();
        final Object other$msg = other.getMsg();
        if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
        final Object this$pureMsg = this.getPureMsg();
        final Object other$pureMsg = other.getPureMsg();
        if (this$pureMsg == null ? other$pureMsg != null : !this$pureMsg.equals(other$pureMsg)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        // Date.equals compares millisecond values, so two distinct Date objects for the same
        // instant are equal.
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        return true;
    }

    /**
     * Accepts any ReplyContext, including subclass instances; a subclass that adds fields can
     * override this to narrow it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ReplyContext;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes in the same order as equals, using multiplier 59. Equal
        // contexts therefore always get equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $requestId = this.getRequestId();
        // Worked start: with requestId null, result = 1 * 59 + 43 = 102. If msgSvrId is also null,
        // the next step gives 102 * 59 + 43 = 6061. Later steps overflow int and wrap silently,
        // which does no harm to a hash.
        result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
        final Object $msgSvrId = this.getMsgSvrId();
        result = result * PRIME + ($msgSvrId == null ? 43 : $msgSvrId.hashCode());
        final Object $wechatId = this.getWechatId();
        result = result * PRIME + ($wechatId == null ? 43 : $wechatId.hashCode());
        final Object $chatroomId = this.getChatroomId();
        result = result * PRIME + ($chatroomId == null ? 43 : $chatroomId.hashCode());
        final Object $talkerId = this.getTalkerId();
        result = result * PRIME + ($talkerId == null ? 43 : $talkerId.hashCode());
        final Object $talkerType = this.getTalkerType();
        result = result * PRIME + ($talkerType == null ? 43 : $talkerType.hashCode());
        // The owner flag adds 79 when true and 97 when false. The two terms differ by 18, so
        // flipping only this flag changes the final hash.
        result = result * PRIME + (this.isChatRoomOwner() ? 79 : 97);
        final Object $businessCustomerId = this.getBusinessCustomerId();
        result = result * PRIME + ($businessCustomerId == null ? 43 : $businessCustomerId.hashCode());
        final Object $joinGroupWechatIds = this.getJoinGroupWechatIds();
        // A List hash code depends on both element order and contents, so reordering the ids can
        // change the result.
        result = result * PRIME + ($joinGroupWechatIds == null ? 43 : $joinGroupWechatIds.hashCode());
        final Object $joinGroupMemberList = this.getJoinGroupMemberList();
        result = result * PRIME + ($joinGroupMemberList == null ? 43 : $joinGroupMemberList.hashCode());
        final Object $joinGroupWithoutRobotWechatIds = this.getJoinGroupWithoutRobotWechatIds();
        result = result * PRIME + ($joinGroupWithoutRobotWechatIds == null ? 43 : $joinGroupWithoutRobotWechatIds.hashCode());
        final Object $atUsers = this.getAtUsers();
        result = result * PRIME + ($atUsers == null ? 43 : $atUsers.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
        final Object $pureMsg = this.getPureMsg();
        result = result * PRIME + ($pureMsg == null ? 43 : $pureMsg.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ReplyContext(requestId=" + this.getRequestId() + ", msgSvrId=" + this.getMsgSvrId() + ", wechatId=" + this.getWechatId() + ", chatroomId=" + this.getChatroomId() + ", talkerId=" + this.getTalkerId() + ", talkerType=" + this.getTalkerType() + ", isChatRoomOwner=" + this.isChatRoomOwner() + ", businessCustomerId=" + this.getBusinessCustomerId() + ", joinGroupWechatIds=" + this.getJoinGroupWechatIds() + ", joinGroupMemberList=" + this.getJoinGroupMemberList() + ", joinGroupWithoutRobotWechatIds=" + this.getJoinGroupWithoutRobotWechatIds() + ", atUsers=" + this.getAtUsers() + ", msg=" + this.getMsg() + ", pureMsg=" + this.getPureMsg() + ", createTime=" + this.getCreateTime() + ")";
    }
}
