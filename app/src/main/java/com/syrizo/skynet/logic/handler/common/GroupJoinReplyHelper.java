/*
 * Stores delayed join-group messages and the members each one greets, for a sender that works from
 * these rows. get finds a room's pending message, and newJoinGroupMessage inserts one when none
 * exists. saveMembers adds only the wechat ids not already attached to that message. The static
 * methods derive a send time and a member interval, with defaults for when no config exists.
 */
package com.syrizo.skynet.logic.handler.common;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessageMember;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMemberMapper;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.enums.MessageSendStatusEnum;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Group join reply helper.
 */
@Component
public class GroupJoinReplyHelper {
    private static final Logger log = LoggerFactory.getLogger(GroupJoinReplyHelper.class);

    @Autowired
    private LogicIntervalSendMessageMapper logicIntervalSendMessageMapper;

    @Autowired
    private LogicIntervalSendMessageMemberMapper logicIntervalSendMessageMemberMapper;

    /**
     * Only messages still in WAIT_SEND status are returned, so a room whose message has already
     * gone out gets a new one.
     */
    public LogicIntervalSendMessage get(String chatRoomId, IntervalMessageReplyTypeEnum replyType) {
        return logicIntervalSendMessageMapper.getChatRoomMsg(chatRoomId, replyType.getValue(), MessageSendStatusEnum.WAIT_SEND.getValue());
    }

    /**
     * The returned entity's id is read after insertSelective, and callers pass it to saveMembers
     * as the message key.
     */
    public LogicIntervalSendMessage newJoinGroupMessage(String wechatId, String chatRoomId, String message, Date sendTime, Integer memberInterval) {
        LogicIntervalSendMessage sendMessage = new LogicIntervalSendMessage();
        sendMessage.setWechatId(wechatId);
        sendMessage.setWechatRoomName(chatRoomId);
        sendMessage.setMessage(message);
        sendMessage.setReplyType(IntervalMessageReplyTypeEnum.JOIN_GROUP.getValue());
        sendMessage.setSendTime(sendTime);
        sendMessage.setMemberInterval(memberInterval);
        logicIntervalSendMessageMapper.insertSelective(sendMessage);
        log.info("Save join group logic interval send message with id={}, wechatId={}, chatroomId={}, sendTime={}, memberInterval={}, message={}",
                sendMessage.getId(), wechatId, chatRoomId, sendTime, memberInterval, message);
        return sendMessage;
    }

    /**
     * Wechat ids already stored for the message are skipped and logged; the rest are inserted in
     * one batch. For example, if a is already stored and the input is [a, b], only b is inserted.
     * No insert happens when nothing is new.
     */
    public void saveMembers(Long id, String chatroomId, List<String> memberWechatIdList) {
        List<String> memberIds = logicIntervalSendMessageMemberMapper.getMemberIds(id);
        Set<String> exists = Sets.newHashSet(memberIds);
        List<String> remove = Lists.newArrayList();
        List<String> add = Lists.newArrayList();
        List<LogicIntervalSendMessageMember> members = Lists.newArrayList();
        for (String memberWechatId : memberWechatIdList) {
            if (exists.contains(memberWechatId)) {
                remove.add(memberWechatId);
                continue;
            }
            add.add(memberWechatId);
            LogicIntervalSendMessageMember member = new LogicIntervalSendMessageMember();
            member.setIntervalSendMessageId(id);
            member.setWechatRoomName(chatroomId);
            member.setMemberWechatId(memberWechatId);
            members.add(member);
        }

        if (CollectionUtils.isNotEmpty(remove)) {
            log.info("Ingore exists member, reply.id={}, memberIds={}", id, remove);
        }

        if (CollectionUtils.isNotEmpty(members)) {
            log.info("Save members, reply.id={}, memberIds={}", id, add);
            logicIntervalSendMessageMemberMapper.batchInsert(members);
        }
    }


    /**
     * The delay is min + random × (max − min) seconds, truncated to an int. For example, min 30,
     * max 50 and random 0.5 give 40 seconds after now. If max is below min, the delay lands
     * between max and min instead.
     */
    public static Date getRandSendTime(Integer min, Integer max) {
        int minInterval = min == null ? 30 : min;
        int maxInterval = max == null ? 50 : max;
        int interval = new Double(minInterval + Math.random() * (maxInterval - minInterval)).intValue();
        return new Date(System.currentTimeMillis() + interval * 1000L);
    }

    /**
     * A null member interval falls back to 3.
     */
    public static int memberInterval(Integer memberInterval) {
        return memberInterval == null ? 3 : memberInterval;
    }

}
