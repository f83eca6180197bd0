/*
 * Handles two events of the drainage plan that adds friends through a robot's wechat account: a
 * friend request still waiting and a friend request accepted. Both read the business customer and
 * robot account from the ReplyContext of the current thread, look up the plan in effect now, and
 * stop with only a log line when there is none. On acceptance the contact status is updated, the
 * plan's add friend reply JSON is parsed, the traffic level is updated from its category tags, and
 * a reply list (configured messages, an optional data pack file, an optional join group card) is
 * stored as a delayed send task with the talker as its one member. A SHA-1 digest of the reply
 * JSON, checked and recorded through MsgDigestHelper, keeps the same text from being queued again.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessageMember;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMemberMapper;
import com.syrizo.skynet.logic.handler.common.MsgDigestHelper;
import com.syrizo.skynet.logic.service.common.SettingService;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.enums.MarketReplyConfigType;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.marketing.dto.DrainageJoinFriendReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.InviteToChatRoomDto;
import com.syrizo.skynet.logic.service.marketing.dto.WechatIdAndChatRoomIdsDto;
import com.syrizo.skynet.logic.service.reply.dto.FileDto;
import com.syrizo.skynet.logic.service.reply.dto.ReplyJoinGroupCardDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

import java.util.Collections;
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
 * 引流计划 - 微信加好友
 */
@Component
public class DrainageFriendReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(DrainageFriendReplyHandler.class);

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;
    @Autowired
    private MarketingContactStatusHandler marketingContactStatusHandler;
    @Autowired
    private LogicIntervalSendMessageMapper logicIntervalSendMessageMapper;
    @Autowired
    private LogicIntervalSendMessageMemberMapper logicIntervalSendMessageMemberMapper;
    /**
     * Receives the config's level id and the parsed category tags when a friend joins.
     */
    @Autowired
    private MarketingTrafficLevelHelper marketingTrafficLevelHelper;
    /**
     * Holds digests of queued reply texts so a repeated reply is not queued twice.
     */
    @Autowired
    private MsgDigestHelper msgDigestHelper;
    /**
     * Supplies the per-customer delay, in seconds, before a friend reply is sent.
     */
    @Autowired
    private SettingService settingService;

    /**
     * 等待微信好友申请通过
     */
    public void onWaitJoinFriendEvent(WechatMessage wechatMessage) {
        // The context is dereferenced without a null check, so it must be set for this thread
        // before the event arrives.
        ReplyContext context = ReplyContextUtil.get();

        log.info("on wait join friend event, requestId={}", context.getRequestId());

        String wechatId = context.getWechatId();
        Long businessCustomerId = context.getBusinessCustomerId();
        // Passing the current time means only a plan in effect at this moment is found.
        Long planId = marketReplyConfigMapper.getDrainageFriendPlanId(
                businessCustomerId,
                wechatId,
                MarketReplyConfigType.WECHAT_DRAINAGE_WECHATID.getValue(),
                new Date()
        );

        // Without a plan nothing is updated; the wait event is only logged.
        if (planId == null) {
            log.info("No effective drainage plan found, businessCustomerId={}, wechatId={}",
                    businessCustomerId, wechatId);
            return;
        }

        marketingContactStatusHandler.onWaitJoinFriendEvent(
                MarketingPlanType.WECHAT_DRAINAGE_PLAN,
                planId
        );
    }

    /**
     * 1. 更新流量状态
     * 2. 根据设置生成待发消息
     */
    public boolean onFriendIsJoined(WechatMessage wechatMessage) {
        ReplyContext context = ReplyContextUtil.get();

        log.info("on friend is joined, requestId={}", context.getRequestId());

        // Same lookup as the wait event; a null plan makes this return false so the message counts
        // as unhandled.
        Long planId = marketReplyConfigMapper.getDrainageFriendPlanId(
                context.getBusinessCustomerId(),
                context.getWechatId(),
                MarketReplyConfigType.WECHAT_DRAINAGE_WECHATID.getValue(),
                new Date()
        );
        if (planId == null) {
            log.info("No effective drainage plan found, businessCustomerId={}, wechatId={}",
                    context.getBusinessCustomerId(), context.getWechatId());
            return false;
        }

        // Contact status changes before the reply config is read, so it is updated even when no
        // reply is configured.
        marketingContactStatusHandler.onFriendIsJoined(MarketingPlanType.WECHAT_DRAINAGE_PLAN, planId);

        // Fetches the plan's add friend reply config row, whose JSON text and level id are used
        // below.
        MarketReplyConfig config = marketReplyConfigMapper.getDrainageWechatFriendPlanId(
                planId,
                MarketReplyConfigType.WECHAT_DRAINAGE_ADD_FRIEND_REPLY.getValue()
        );
        // No config row means no traffic level update and no reply task.
        if (config == null) {
            log.info("No join friend reply found, planId={}", planId);
            return false;
        }

        DrainageJoinFriendReplyConfig replyConfig = null;
        // A parse failure is only logged; replyConfig stays null, the traffic level update is
        // skipped and no reply task is created.
        try {
            replyConfig = JacksonUtil.str2Obj(config.getJsonText(),
                    DrainageJoinFriendReplyConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            log.info("Failed parsing drainage join friend reply, config={}", config, e);
        }

        // 解析失败时配置为空
        if (replyConfig != null) {
            // The level id comes from the config row, while the tags come from its parsed JSON.
            marketingTrafficLevelHelper.onFriendIsJoined(
                    config.getLevelId(),
                    replyConfig.getCategoryTags()
            );
        }

        // With a null replyConfig the message built is empty, so this returns false.
        boolean flag = createJoinFriendReply(planId, config, replyConfig);

        return flag;
    }

    /**
     * 获取加好友之后回复的消息
     */
    private String getJoinFriendReplyMessage(DrainageJoinFriendReplyConfig replyConfig) {
        // An empty string tells createJoinFriendReply there is nothing to send.
        if (replyConfig == null) {
            log.warn("Reply config is null");
            return "";
        }

        // Order in the list is configured messages first, then the data pack, then the join group
        // card.
        List<CommonMessage> replyMessages = Lists.newArrayList();

        // 添加好友消息
        if (CollectionUtils.isNotEmpty(replyConfig.getAddFriendReplyMessages())) {
            log.info("Append reply message:{}", replyConfig.getAddFriendReplyMessages());
            replyMessages.addAll(replyConfig.getAddFriendReplyMessages());
        } else {
            log.info("No reply message found.");
        }

        // Only a non-blank URL adds the data pack; the name is copied even if blank.
        if (StringUtils.isNotBlank(replyConfig.getDataPacketUrl())) { // 有资料包
            log.info("Append data pack, name={}, url={}",
                    replyConfig.getDataPacketName(), replyConfig.getDataPacketUrl());
            // 构建消息
            CommonMessage commonMessage = new CommonMessage();
            commonMessage.setType(AutoReplyMessageType.FILE.getValue());
            // The configured messages keep their own seq values; only the appended items are
            // numbered here.
            commonMessage.setSeq(replyMessages.size() + 1);

            // The file's title and URL are serialized to JSON and carried as the message content
            // string.
            FileDto msg = new FileDto();
            msg.setTitle(replyConfig.getDataPacketName());
            msg.setUrl(replyConfig.getDataPacketUrl());

            commonMessage.setContent(JacksonUtil.obj2Str(msg));
            replyMessages.add(commonMessage);
        } else {
            log.info("No data pack found");
        }

        InviteToChatRoomDto invite = replyConfig.getInviteToChatRoomDto();
        // Null here covers a missing invite config, the switch being off, an empty mapping list or
        // no entry for this robot.
        ReplyJoinGroupCardDto card = getReplyJoinGroupCard(invite);

        if (card != null) { // 开启了邀请入群
            log.info("Append join group card={}", card);

            CommonMessage commonMessage = new CommonMessage();
            commonMessage.setType(AutoReplyMessageType.JOIN_GROUP_CARD.getValue());
            // Seq is counted after the data pack is added: two configured messages plus a data
            // pack give the card seq 4, without the pack it gets seq 3.
            commonMessage.setSeq(replyMessages.size() + 1);
            commonMessage.setContent(JacksonUtil.obj2Str(card));
            replyMessages.add(commonMessage);
        } else {
            log.info("No invite to room config, params={}", invite);
        }

        // Empty only when there are no configured messages, no data pack and no card.
        if (CollectionUtils.isEmpty(replyMessages)) {
            log.warn("No reply message found.");
            return "";
        }

        // This serialized JSON is both the stored task message and the input to the digest.
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyMessages);
        String message = JacksonUtil.obj2Str(replyMessageDto);

        return message;
    }

    /**
     * Builds the card only for the current robot account. Returns null when params is null, the
     * switch is not exactly 1, the list is empty or no entry matches.
     */
    private ReplyJoinGroupCardDto getReplyJoinGroupCard(InviteToChatRoomDto params) {
        ReplyContext context = ReplyContextUtil.get();
        // The robot account from the context is the key matched against each mapping entry.
        String wechatId = context.getWechatId();

        if (params == null) {
            log.warn("邀请好友加群的参数为空, params={}", params);
            return null;
        }

        // 未开启邀请入群
        if (!Objects.equals(params.getWasOpenForwardChatRoom(), 1)) {
            // Reached when the switch is null or any value other than the Integer 1.
            log.warn("未开启邀请入群, params={}", params);
            return null;
        }

        // 未配置机器人与群的对应关系
        List<WechatIdAndChatRoomIdsDto> list = params.getWechatIdAndChatRoomIdsDtoList();
        // A null list is handled the same as an empty one.
        if (CollectionUtils.isEmpty(list)) {
            log.warn("邀请好友加群的参数为空, params={}", params);
            return null;
        }

        RobotToRoomDto room = null;
        // The loop does not stop at a match, so when several entries have this account the last
        // one wins.
        for (WechatIdAndChatRoomIdsDto dto : list) {
            // The context id is the receiver of equals, so an entry whose wechatId is null never
            // matches.
            if (wechatId.equals(dto.getWechatId())) {
                room = new RobotToRoomDto();
                room.setWechatId(dto.getWechatId());
                // The entry's chatroom id list is set on the room as is.
                room.setChatroomIds(dto.getChatRoomIds());
            }
        }

        if (room == null) {
            log.warn("找不到当前机器人的邀请入群配置, wechatId={}, params={}", wechatId, params);
            return null;
        }

        ReplyJoinGroupCardDto result = new ReplyJoinGroupCardDto();
        // The member limit is fixed at 500 here, whatever the config holds.
        result.setChatroomMaxMemberCount(500); // 入群长度
        // The card carries exactly one robot-to-room entry, the one matched above.
        result.setList(Collections.singletonList(room));

        return result;
    }

    /**
     * Returns false only when there is no message; an already recorded digest returns true without
     * inserting a second task.
     */
    private boolean createJoinFriendReply(Long planId, MarketReplyConfig config,
                                          DrainageJoinFriendReplyConfig replyConfig) {
        ReplyContext context = ReplyContextUtil.get();

        // May be an empty string when the config failed to parse or produced no messages.
        String message = getJoinFriendReplyMessage(replyConfig);

        // 验证消息是否合法
        if (StringUtils.isBlank(message)) {
            return false;
        }

        // 消息摘要
        String digest = SHA1Utils.digest(message);

        // 避免重复回复
        if (msgDigestHelper.isCached(digest)) {
            return true;
        }

        // Room name is empty and both intervals are zero for this single-recipient task.
        LogicIntervalSendMessage send = new LogicIntervalSendMessage();
        send.setWechatId(context.getWechatId());
        send.setWechatRoomName("");
        send.setMessage(message);
        send.setReplyType(IntervalMessageReplyTypeEnum.DRAINAGE_JOIN_FRIEND.getValue());
        send.setFissionPlanId(planId);
        send.setMemberInterval(0);
        send.setIntervalAudiTime(0);

        // The interval is read per business customer from the settings service.
        Integer sendIntervalTime = settingService.getFriendSendIntervalTime(context.getBusinessCustomerId());
        // Send time is now plus the configured interval in seconds, e.g. 30 gives 30,000 ms later;
        // the 1000L keeps the product in long arithmetic.
        send.setSendTime(new Date(System.currentTimeMillis() + (sendIntervalTime * 1000L)));

        // 创建任务
        logicIntervalSendMessageMapper.insertSelective(send);

        LogicIntervalSendMessageMember sendMember = new LogicIntervalSendMessageMember();
        // The task row is inserted first so its id is available to link the member row.
        sendMember.setIntervalSendMessageId(send.getId());
        sendMember.setWechatRoomName("");
        // The talker, the friend who just joined, is the only member of the task.
        sendMember.setMemberWechatId(context.getTalkerId());
        // The digest is recorded only after both inserts; if either throws, it stays unrecorded
        // and a later event can queue the reply again.
        logicIntervalSendMessageMemberMapper.insertSelective(sendMember);

        // 记录消息摘要
        msgDigestHelper.cache(digest);

        return true;
    }
}
