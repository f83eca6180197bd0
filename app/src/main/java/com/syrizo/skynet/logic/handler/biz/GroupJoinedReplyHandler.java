/*
 * Decides whether members who just joined a chatroom get a delayed welcome message, and queues
 * them for it. Everything is read from the thread's ReplyContext. The handler finds the room's
 * join-group auto reply and its timing config. It then either reuses the room's pending join-group
 * message or creates one through GroupJoinReplyHelper, and attaches the new members to that
 * message. Sending happens elsewhere: the handler only writes the message and member rows that
 * carry the send time and member interval.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoom;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.reply.entity.LogicJoinGroupReplyConfig;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatRoomMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicJoinGroupReplyConfigMapper;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.handler.common.GroupJoinReplyHelper;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * handle group joined reply.
 */
@Component
public class GroupJoinedReplyHandler {
    private static final Logger log = LoggerFactory.getLogger(GroupJoinedReplyHandler.class);

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;

    @Autowired
    private LogicJoinGroupReplyConfigMapper logicJoinGroupReplyConfigMapper;

    @Autowired
    private LogicAutoReplyWechatRoomMapper logicAutoReplyWechatRoomMapper;

    @Autowired
    private GroupJoinReplyHelper helper;

    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;

    /**
     * Returns false only when there are no non-robot joiners or the reply is missing, disabled or
     * blank. Once those checks pass it returns true, even when no message was found or created and
     * no members were saved.
     */
    public boolean onJoinGroup() {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("Receive join group, requestId={}", ctx.getRequestId());

        List<String> memberIds = ctx.getJoinGroupWithoutRobotWechatIds();
        if (CollectionUtils.isEmpty(memberIds)) {
            log.info("No memberIds found, requestId={}. Maybe they are robot or in blacklist, buId={}, wechatIds={}",
                    ctx.getRequestId(), ctx.getBusinessCustomerId(), ctx.getJoinGroupWechatIds());
            return false;
        }

        LogicAutoReply reply = logicAutoReplyMapper.queryReplyByWechatRoomName(ctx.getBusinessCustomerId(),
                ctx.getChatroomId(), AutoReplyType.JOIN_GROUP_REPLY.getValue());
        if (reply == null) {
            log.info("No join grouy reply found, requestId={}, chatroomId={}", ctx.getRequestId(), ctx.getChatroomId());
            return false;
        }

        // A null enabled flag counts as disabled, the same as 0.
        if (Objects.isNull(reply.getEnabled()) || reply.getEnabled() == 0) {
            log.info("Auto reply is disabled for requestId={}, replyId={}", ctx.getRequestId(), reply.getId());
            return false;
        }

        if (StringUtils.isBlank(reply.getMessage())) {
            log.info("No message found, requestId={}, replyId={}", ctx.getRequestId(), reply.getId());
            return false;
        }

        LogicJoinGroupReplyConfig config = logicJoinGroupReplyConfigMapper.getByAutoReplyId(reply.getId());
        Integer timeIntervalMin = null;
        Integer timeIntervalMax = null;
        Integer memberInterval = null;
        // Without a config row all three values stay null, so the helper defaults apply: a random
        // delay of 30 to 50 seconds and a member interval of 3.
        if (config != null) {
            timeIntervalMin = config.getTimeIntervalMin();
            timeIntervalMax = config.getTimeIntervalMax();
            memberInterval = config.getMemberInterval();
        } else {
            log.warn("No join group reply config found, requestId={}, replyId={}", ctx.getRequestId(), reply.getId());
        }
        Date sendTime = GroupJoinReplyHelper.getRandSendTime(timeIntervalMin, timeIntervalMax);
        memberInterval = GroupJoinReplyHelper.memberInterval(memberInterval);

        // A join-group message still waiting to be sent in this room is reused. Members who join
        // before it goes out are added to that one message instead of a new message being created
        // per join event.
        LogicIntervalSendMessage message = helper.get(ctx.getChatroomId(), IntervalMessageReplyTypeEnum.JOIN_GROUP);
        if (message == null) {
            // The sender defaults to the context's bot. It is replaced by the reply's configured
            // wechat id only when the reply-room binding and the chatroom row both exist and that
            // id occurs as a substring of the room's member list text.
            String wechatId = ctx.getWechatId();
            LogicAutoReplyWechatRoom replyWechatRoom = logicAutoReplyWechatRoomMapper.queryByReplyId(reply.getId(), ctx.getChatroomId());
            if (Objects.nonNull(replyWechatRoom)) {
                String roomId = replyWechatRoom.getWechatRoomName();
                WechatChatRoom chatRoom = wechatChatRoomMapper.queryByName(roomId);
                if (Objects.nonNull(chatRoom)) {
                    String members = chatRoom.getMemberList();
                    if (Objects.nonNull(replyWechatRoom.getReplyWechatId()) && members.contains(replyWechatRoom.getReplyWechatId())) {
                        wechatId = replyWechatRoom.getReplyWechatId();
                    }
                }
            }
            log.info("Receive join group, reply wechatId: {}, chatroom: {}, requestId: {}", wechatId, ctx.getChatroomId(), ctx.getRequestId());
            // A new message is created only when the request id contains the chosen sender id.
            // Otherwise message stays null, nothing is saved, and the method still returns true.
            if (StringUtils.isNotEmpty(ctx.getRequestId()) && StringUtils.isNotEmpty(wechatId) && ctx.getRequestId().contains(wechatId)) {
                message = helper.newJoinGroupMessage(wechatId, ctx.getChatroomId(), reply.getMessage(),
                        sendTime, memberInterval);
            }
        }
        // The members are deduplicated against those already stored for this message id inside
        // saveMembers.
        if (message != null) {
            helper.saveMembers(message.getId(), ctx.getChatroomId(), memberIds);
        }
        return true;
    }

}
