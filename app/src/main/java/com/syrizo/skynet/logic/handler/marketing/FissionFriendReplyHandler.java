/*
 * Turns WeChat friend events for a robot account into fission-plan actions and queued replies.
 * Each public entry point reads the ReplyContext for the current request. It then looks up the
 * plan in effect right now for that business customer and robot, and stops quietly when none is
 * found. When a friend joins, the handler records the contact status, updates the traffic level,
 * and queues the configured welcome reply once per message digest. When a friend sends an image
 * and no task-complete message exists for that robot, friend and plan, it queues a task-complete
 * reply and then a later reward reply. Every queued reply is one LogicIntervalSendMessage row plus
 * one member row addressed to the talker.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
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
import com.syrizo.skynet.logic.service.marketing.dto.FissionFriendAccomplishTaskReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.FissionJoinFriendReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.FriendFissionRewardReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.InviteToChatRoomDto;
import com.syrizo.skynet.logic.service.marketing.dto.WechatIdAndChatRoomIdsDto;
import com.syrizo.skynet.logic.service.reply.dto.FileDto;
import com.syrizo.skynet.logic.service.reply.dto.ReplyJoinGroupCardDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless Spring singleton: all per-request data comes from ReplyContextUtil.get(), so the
 * context must be set before any public method is called.
 */
@Component
public class FissionFriendReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(FissionFriendReplyHandler.class);

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;
    @Autowired
    private MarketingContactStatusHandler marketingContactStatusHandler;
    @Autowired
    private LogicIntervalSendMessageMapper logicIntervalSendMessageMapper;
    @Autowired
    private LogicIntervalSendMessageMemberMapper logicIntervalSendMessageMemberMapper;
    @Autowired
    private MarketingTrafficLevelHelper marketingTrafficLevelHelper;
    @Autowired
    private MsgDigestHelper msgDigestHelper;
    @Autowired
    private SettingService settingService;

    /**
     * 待接受好友
     */
    public void onWaitJoinFriendEvent(WechatMessage wechatMessage) {
        // The context supplies the business customer, the robot wechatId, the talker and the
        // request id used by every lookup below.
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("on wait join friend event, requestId={}", ctx.getRequestId());

        // The lookup uses new Date(), so it only returns a plan whose effective window covers the
        // moment of the event.
        Long planId = marketReplyConfigMapper.getFissionFriendPlanId(ctx.getBusinessCustomerId(), ctx.getWechatId(), MarketReplyConfigType.WECHAT_FISSION_WECHATID_CONFIG.getValue(), new Date());
        // No plan in effect means the event is ignored and the contact status is left unchanged.
        if (planId == null) {
            log.info("No effective fission plan found, businessCustomerId={}, wechatId={}", ctx.getBusinessCustomerId(), ctx.getWechatId());
            return;
        }

        // 等待加好友事件
        marketingContactStatusHandler.onWaitJoinFriendEvent(MarketingPlanType.WECHAT_FISSION_PLAN, planId);
    }

    /**
     * 微信已添加好友事件
     */
    public boolean onFriendIsJoined(WechatMessage wechatMessage) {
        // Returns false when there is no plan, no add-friend config, an unparsable or null config,
        // or no reply could be built. Returns true when a reply was queued or an identical one was
        // already cached.
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("on friend is joined, requestId={}", ctx.getRequestId());
        // 获取营销计划ID
        Long planId = marketReplyConfigMapper.getFissionFriendPlanId(ctx.getBusinessCustomerId(), ctx.getWechatId(), MarketReplyConfigType.WECHAT_FISSION_WECHATID_CONFIG.getValue(), new Date());
        // The contact status update below depends on this plan id, so nothing is recorded without
        // an active plan.
        if (planId == null) {
            log.info("No effective fission plan found, businessCustomerId={}, wechatId={}", ctx.getBusinessCustomerId(), ctx.getWechatId());
            return false;
        }
        log.info("Using fission plan, id={}", planId);

        // 微信已添加好友
        marketingContactStatusHandler.onFriendIsJoined(MarketingPlanType.WECHAT_FISSION_PLAN, planId);
        // 营销计划配置信息
        MarketReplyConfig config = marketReplyConfigMapper.getFissionWechatFriendPlanId(planId, MarketReplyConfigType.WECHAT_FISSION_ADD_FRIEND_REPLY.getValue());
        // The contact status has already been updated at this point, so a missing reply config
        // still leaves the friend marked as joined.
        if (config == null) {
            log.info("No join friend reply found, planId={}", planId);
            return false;
        }
        FissionJoinFriendReplyConfig replyConfig = null;
        // Any parse exception is logged and swallowed. replyConfig stays null, and the null check
        // below turns that into a false result.
        try {
            replyConfig = JacksonUtil.str2Obj(config.getJsonText(), FissionJoinFriendReplyConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed parsing fission join friend reply, config={}", config, e);
        }
        if (replyConfig == null) {
            log.info("No fission join friend reply found, config={}", config);
            return false;
        }

        // 微信流量级别
        marketingTrafficLevelHelper.onFriendIsJoined(config.getLevelId(), replyConfig.getCategoryTags());

        //创建添加好友回复消息
        boolean flag = createJoinFriendReply(planId, config, replyConfig);
        // Reports whether the join reply was queued or already cached.
        return flag;
    }

    /**
     * 添加好友回复
     */
    private boolean createJoinFriendReply(Long planId, MarketReplyConfig config, FissionJoinFriendReplyConfig replyConfig) {
        // Builds the serialized reply, skips it if the same text was queued recently, and
        // otherwise schedules it after the customer's friend send interval.
        ReplyContext ctx = ReplyContextUtil.get();
        String message = getJoinFriendReplyMessage(replyConfig);
        // An empty or missing add-friend message list yields an empty string, so nothing is
        // queued.
        if (StringUtils.isBlank(message)) {
            return false;
        }
        // The dedup key is the SHA-1 of the serialized message text only. Two requests that
        // produce identical JSON share one key.
        String digest = SHA1Utils.digest(message);
        if (msgDigestHelper.isCached(digest)) {
            // A cached digest counts as success, so the caller gets true without a second insert.
            return true;
        }
        LogicIntervalSendMessage sendMsgRecord = new LogicIntervalSendMessage();
        sendMsgRecord.setWechatId(ctx.getWechatId());
        sendMsgRecord.setWechatRoomName(StringUtils.EMPTY);
        sendMsgRecord.setMessage(message);
        sendMsgRecord.setReplyType(IntervalMessageReplyTypeEnum.FISSION_JOIN_FRIEND.getValue());
        sendMsgRecord.setFissionPlanId(planId);
        // Both interval fields are zero because the whole delay is already in the send time.
        sendMsgRecord.setMemberInterval(0);
        sendMsgRecord.setIntervalAudiTime(0);
        // 通过好友间隔
        Integer sendIntervalTime = settingService.getFriendSendIntervalTime(ctx.getBusinessCustomerId());
        // The setting is in seconds. For example, 30 becomes 30 * 1000L = 30,000 ms, so the
        // message is due 30 seconds from now.
        sendMsgRecord.setSendTime(new Date(System.currentTimeMillis() + sendIntervalTime * 1000L));
        // The parent row must be inserted first, because the member row below reads
        // sendMsgRecord.getId() after this insert.
        logicIntervalSendMessageMapper.insertSelective(sendMsgRecord);

        LogicIntervalSendMessageMember sendMsgMemberRecord = new LogicIntervalSendMessageMember();
        // Links this recipient to the scheduled message.
        sendMsgMemberRecord.setIntervalSendMessageId(sendMsgRecord.getId());
        sendMsgMemberRecord.setWechatRoomName(StringUtils.EMPTY);
        // The single recipient is the friend who triggered the event, taken from the context
        // talker id.
        sendMsgMemberRecord.setMemberWechatId(ctx.getTalkerId());
        logicIntervalSendMessageMemberMapper.insertSelective(sendMsgMemberRecord);

        // The digest is cached only after both inserts, so an exception in either insert leaves
        // the message uncached and it can be retried.
        msgDigestHelper.cache(digest);
        return true;
    }

    /**
     * Returns an empty string for a null config or an empty add-friend list. Otherwise it returns
     * the JSON of a ReplyMessageDto that wraps the whole list.
     */
    private String getJoinFriendReplyMessage(FissionJoinFriendReplyConfig replyConfig) {
        if (replyConfig == null) {
            log.warn("Reply config is null");
            return "";
        } else if (CollectionUtils.isEmpty(replyConfig.getAddFriendReplyMessages())) {
            log.warn("No add friend reply found, config={}", replyConfig);
            return "";
        }
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getAddFriendReplyMessages());
        return JacksonUtil.obj2Str(replyMessageDto);
    }

    /**
     * 收到好友图片，若该好友尚未完成任务则创建任务完成回复
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean recvFriendImage(WechatMessage wechatMessage) {
        // Because of rollbackFor = Exception.class, the task-complete and reward inserts commit
        // together or are all rolled back when any exception is thrown.
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("recv friend image, requestId={}", ctx.getRequestId());
        // 当前生效的裂变方案
        Long planId = marketReplyConfigMapper.getFissionFriendPlanId(ctx.getBusinessCustomerId(), ctx.getWechatId(), MarketReplyConfigType.WECHAT_FISSION_WECHATID_CONFIG.getValue(), new Date());
        // Without a plan in effect, the image is not treated as a task submission.
        if (planId == null) {
            log.info("No effective fission plan found, businessCustomerId={}, wechatId={}", ctx.getBusinessCustomerId(), ctx.getWechatId());
            return false;
        }

        // 查询当前任务是否已完成，根据（机器人微信号，营销方案id，获客微信）
        if (existFriendFissionTask(ctx.getWechatId(), ctx.getTalkerId(), planId)) {
            // The earlier task-complete row is what stops duplicates, so a friend who sends
            // several images gets one task-complete and reward sequence per plan.
            log.info("This contact has already completed task. planId={}, wechatId={}, talkerId={}", planId, ctx.getWechatId(), ctx.getTalkerId());
            return true;
        }

        // 创建任务完成回复
        createTaskCompleteReply(planId);
        // Returns true even if createTaskCompleteReply queued nothing because of missing config.
        return true;
    }

    /**
     * Counts queued messages of the task-complete reply type that match this robot, recipient and
     * plan. Any count above zero means the task was already handled.
     */
    private boolean existFriendFissionTask(String wechatId, String memberWechatId, Long fissionPlanId) {
        log.info("query exist fission friend task, wechatId={}, talkerId={}, planId={}", wechatId, memberWechatId, fissionPlanId);
        Map<String, Object> mapParam = Maps.newHashMap();
        mapParam.put("wechatId", wechatId);
        mapParam.put("memberWechatId", memberWechatId);
        // The map keys are the parameter names the mapper query reads, so renaming them would
        // break the lookup.
        mapParam.put("fissionPlanId", fissionPlanId);
        // 是否存在任务完成消息
        mapParam.put("replyType", IntervalMessageReplyTypeEnum.FISSION_FRIEND_TASK_COMPLETE.getValue());
        // The result is a count, so duplicate rows still read as already completed.
        int num = logicIntervalSendMessageMapper.existFissionTaskCount(mapParam);
        return num > 0;
    }

    /**
     * Queues the task-complete message after the configured reply interval, then chains the reward
     * reply. It returns false, and queues neither, when the config, its parse result or its
     * message list is missing.
     */
    private boolean createTaskCompleteReply(Long planId) {
        ReplyContext ctx = ReplyContextUtil.get();
        // 获取任务完成回复
        MarketReplyConfig config = marketReplyConfigMapper.getFissionWechatFriendPlanId(planId, MarketReplyConfigType.WECHAT_FISSION_RECEIVE_PICTURE_SCREENSHOTS_REPLY.getValue());
        if (config == null) {
            log.info("No receive friend image reply found, planId={}", planId);
            return false;
        }
        FissionFriendAccomplishTaskReplyConfig replyConfig = null;
        try {
            // Only IOException is caught here. Other runtime exceptions propagate and roll back
            // the surrounding transaction.
            replyConfig = JacksonUtil.str2Obj(config.getJsonText(), FissionFriendAccomplishTaskReplyConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("Failed parsing fission friend task accomplish reply, json={}", config.getJsonText(), e);
        }
        if (replyConfig == null) {
            log.info("No fission friend task accomplish reply found, config={}", config);
            return false;
        }
        List<CommonMessage> messageList = replyConfig.getReplyMessages();
        if (CollectionUtils.isEmpty(messageList)) {
            log.info("No fission friend task accomplish reply message found, config={}", config);
            return false;
        }

        // Only the first configured message is sent, even when the list holds several.
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(messageList.get(0));
        String message = JacksonUtil.obj2Str(replyMessageDto);


        // 回复间隔时间
        int intervalTime = ObjectUtils.defaultIfNull(replyConfig.getIntervalTime(), 0);
        // 最终审核间隔时间
        int intervalAuditTime = ObjectUtils.defaultIfNull(replyConfig.getIntervalAuditTime(), 0);
        // 此消息在【回复间隔时间】后发送
        long accomplishSendTime = System.currentTimeMillis() + intervalTime * 1000L;

        // For example, an intervalTime of 10 gives now + 10 * 1000L, so the message is due 10
        // seconds from now. A null intervalTime gives zero, so the message is due immediately.
        Date sendTime = new Date(accomplishSendTime);

        LogicIntervalSendMessage send = new LogicIntervalSendMessage();
        send.setWechatId(ctx.getWechatId());
        send.setWechatRoomName(StringUtils.EMPTY);
        send.setMessage(message);
        send.setReplyType(IntervalMessageReplyTypeEnum.FISSION_FRIEND_TASK_COMPLETE.getValue());
        send.setFissionPlanId(planId);
        send.setSendTime(sendTime);
        send.setMemberInterval(0);
        // Stored as zero. The audit delay is applied instead to the reward message's send time.
        send.setIntervalAudiTime(0);
        logicIntervalSendMessageMapper.insertSelective(send);

        LogicIntervalSendMessageMember sendMember = new LogicIntervalSendMessageMember();
        // Reads the id set by the insert above, the same parent-then-member order as the join
        // reply.
        sendMember.setIntervalSendMessageId(send.getId());
        sendMember.setWechatRoomName(StringUtils.EMPTY);
        sendMember.setMemberWechatId(ctx.getTalkerId());
        logicIntervalSendMessageMemberMapper.insertSelective(sendMember);

        // 创建最终审核送奖励回复
        createRewardReply(planId, intervalTime, intervalAuditTime);
        // Returns true once the task-complete message is queued, whether or not the reward reply
        // was created.
        return true;
    }

    /**
     * 创建最终审核送奖励回复
     */
    private boolean createRewardReply(Long planId, Integer intervalTime, Integer intervalAuditTime) {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("create friend rewards reply with planId={}", planId);
        MarketReplyConfig config = marketReplyConfigMapper.getFissionWechatFriendPlanId(planId, MarketReplyConfigType.WECHAT_FISSION_CHECK_ACCOMPLISH_REPLY.getValue());
        if (config == null) {
            // A missing reward config leaves the task-complete message queued on its own.
            return false;
        }
        // 最终审核送奖励回复
        FriendFissionRewardReplyConfig replyConfig = null;
        try {
            replyConfig = JacksonUtil.str2Obj(config.getJsonText(), FriendFissionRewardReplyConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("Failed parsing fission friend reward reply, json={}", config.getJsonText(), e);
        }
        if (replyConfig == null) {
            log.info("No fission friend reward reply found, config={}", config);
            return false;
        }

        // A blank result means the config has no messages, no data packet and no usable group
        // card.
        String message = getRewardMessage(replyConfig);
        if (StringUtils.isBlank(message)) {
            log.warn("No reward reply message found, config={}", config);
            return false;
        }

        // 此消息在【回复间隔时间】和【最终审核间隔时间】后发送
        Date sendTime = new Date(System.currentTimeMillis() + intervalTime * 1000L + 1 + intervalAuditTime * 60 * 1000L);
        // The send time was computed above as now + intervalTime seconds + 1 ms +
        // intervalAuditTime minutes. For example, 10 and 5 give 10,000 + 1 + 300,000 = 310,001 ms.
        // The extra millisecond keeps the reward strictly after the task-complete message.
        LogicIntervalSendMessage send = new LogicIntervalSendMessage();
        send.setWechatId(ctx.getWechatId());
        send.setWechatRoomName(StringUtils.EMPTY);
        send.setMessage(message);
        // This distinct reply type is not counted by existFriendFissionTask, which checks only the
        // task-complete type.
        send.setReplyType(IntervalMessageReplyTypeEnum.FISSION_FRIEND_TASK_REWARD.getValue());
        send.setFissionPlanId(planId);
        send.setSendTime(sendTime);
        send.setMemberInterval(0);
        send.setIntervalAudiTime(0);
        logicIntervalSendMessageMapper.insertSelective(send);

        LogicIntervalSendMessageMember sendMember = new LogicIntervalSendMessageMember();
        sendMember.setIntervalSendMessageId(send.getId());
        sendMember.setWechatRoomName(StringUtils.EMPTY);
        sendMember.setMemberWechatId(ctx.getTalkerId());
        logicIntervalSendMessageMemberMapper.insertSelective(sendMember);
        return true;
    }

    /**
     * Builds one ordered message list: the configured replies, then an optional file, then an
     * optional join-group card. An empty list returns an empty string.
     */
    private String getRewardMessage(FriendFissionRewardReplyConfig replyConfig) {
        if (replyConfig == null) {
            log.warn("Reply config is null");
            return "";
        }

        List<CommonMessage> replyMessages = Lists.newArrayList();
        // 回复消息
        if (CollectionUtils.isNotEmpty(replyConfig.getReplyMessages())) {
            log.info("Append reply message:{}", replyConfig.getReplyMessages());
            // Configured messages keep their own seq values and are not renumbered.
            replyMessages.addAll(replyConfig.getReplyMessages());
        } else {
            log.info("No reply message found.");
        }
        //资料包
        if (StringUtils.isNotBlank(replyConfig.getDataPacketUrl())) {
            log.info("Append data pack, name={}, url={}", replyConfig.getDataPacketName(), replyConfig.getDataPacketUrl());
            CommonMessage commonMessage = new CommonMessage();
            commonMessage.setType(AutoReplyMessageType.FILE.getValue());
            // Appended items are numbered from the current list size. For example, two configured
            // replies give the file seq 3.
            commonMessage.setSeq(replyMessages.size() + 1);
            FileDto msg = new FileDto();
            msg.setTitle(replyConfig.getDataPacketName());
            msg.setUrl(replyConfig.getDataPacketUrl());
            // The file title and URL are nested as a JSON string inside the message content.
            commonMessage.setContent(JacksonUtil.obj2Str(msg));
            replyMessages.add(commonMessage);
        } else {
            log.info("No data pack found.");
        }
        //进群卡片
        InviteToChatRoomDto invite = replyConfig.getInviteToChatRoomDto();
        ReplyJoinGroupCardDto card = getReplyJoinGroupCard(invite);
        // The card is given seq size + 1 after the file. With two replies and a file, that is seq
        // 4. With no file, it is seq 3.
        if (card != null) {
            log.info("Append join group card={}", card);
            CommonMessage cmt = new CommonMessage();
            cmt.setType(AutoReplyMessageType.JOIN_GROUP_CARD.getValue());
            cmt.setSeq(replyMessages.size() + 1);
            cmt.setContent(JacksonUtil.obj2Str(card));
            replyMessages.add(cmt);
        } else {
            log.info("No invite to room config, params={}", invite);
        }

        // Reached empty only when all three sources contributed nothing.
        if (CollectionUtils.isEmpty(replyMessages)) {
            log.warn("No reply message found.");
            return "";
        }
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyMessages);
        String message = JacksonUtil.obj2Str(replyMessageDto);
        return message;
    }

    /**
     * Returns a card only when the invite config exists, forwarding is switched on with the value
     * 1, and the config has an entry for the robot in the current context. Otherwise it returns
     * null.
     */
    private ReplyJoinGroupCardDto getReplyJoinGroupCard(InviteToChatRoomDto params) {
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        if (params == null) {
            log.warn("邀请好友加群的参数为空, params={}", params);
            return null;
        }
        // Objects.equals also treats a null flag as switched off.
        if (!Objects.equals(params.getWasOpenForwardChatRoom(), 1)) {
            log.warn("未开启邀请入群, params={}", params);
            return null;
        }
        List<WechatIdAndChatRoomIdsDto> list = params.getWechatIdAndChatRoomIdsDtoList();
        if (CollectionUtils.isEmpty(list)) {
            log.warn("邀请好友加群的参数为空, params={}", params);
            return null;
        }

        RobotToRoomDto room = null;
        // The loop does not break, so if several entries match the robot id, the last one wins.
        for (WechatIdAndChatRoomIdsDto dto : list) {
            if (wechatId.equals(dto.getWechatId())) {
                room = new RobotToRoomDto();
                room.setWechatId(dto.getWechatId());
                room.setChatroomIds(dto.getChatRoomIds());
            }
        }
        if (room == null) {
            log.warn("找不到当前机器人的邀请入群配置, wechatId={}, params={}", wechatId, params);
            return null;
        }

        ReplyJoinGroupCardDto result = new ReplyJoinGroupCardDto();
        // The maximum member count is fixed at 500 and is not read from the config.
        result.setChatroomMaxMemberCount(500);
        // The card carries only the current robot's chat rooms.
        result.setList(Collections.singletonList(room));
        return result;
    }
}
