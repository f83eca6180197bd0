/*
 * Reacts to events in WeChat group rooms linked to a fission marketing category, and to private
 * keyword messages. On a join event it finds the room's category through a relation in RUNNING or
 * USED status and records the joined members. It then attaches the non-robot joiners to a
 * JOIN_GROUP welcome message for the room, creating that message only when none is returned for
 * the room. Group text is matched against the fission plan's cached keywords. A group image that
 * is not part of a stored fission task queues the sender under two interval-send reply types.
 * Private text is looked up as a reward keyword and answered with custom messages or with a file
 * or image; request data comes from the ReplyContext that ReplyContextUtil.get() returns.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.mapper.FissionPlanMapper;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoomGroupRelation;
import com.syrizo.skynet.logic.dal.wechat.enums.MarketRelationRoomStatus;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomGroupRelationMapper;
import com.syrizo.skynet.logic.handler.common.GroupJoinReplyHelper;
import com.syrizo.skynet.logic.handler.common.KeywordReplyHelper;
import com.syrizo.skynet.logic.service.cache.FissionKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.client.PushMsgService;
import com.syrizo.skynet.link.service.dto.util.PushMsgBuilder;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;
import com.syrizo.skynet.logic.service.marketing.GroupFissionService;
import com.syrizo.skynet.logic.service.marketing.MarketingCommonService;
import com.syrizo.skynet.logic.service.marketing.dto.FissionAccomplishTaskReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.FissionJoinGroupReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.MarketChatRoomConfigDto;
import com.syrizo.skynet.logic.service.message.IntervalSendMessageService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.IntervalSendMessageReqDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FissionGroupReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(FissionGroupReplyHandler.class);

    @Autowired
    private WechatChatRoomGroupRelationMapper wechatChatRoomGroupRelationMapper;
    @Autowired
    private FissionPlanMapper fissionPlanMapper;
    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;
    @Autowired
    private GroupJoinReplyHelper helper;
    @Autowired
    private KeywordReplyHelper keywordReplyHelper;
    @Autowired
    private FissionKeywordCacheService fissionKeywordCacheService;
    @Autowired
    private MarketingCommonService marketingCommonService;
    @Autowired
    private MarketChatRoomMemberHandler marketChatRoomMemberHandler;
    @Autowired
    private GroupFissionService groupFissionService;
    @Autowired
    private IntervalSendMessageService intervalSendMessageService;
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;
    @Autowired
    private PushMsgService pushMsgService;

    /**
     * Returns true only after the new non-robot members are saved against a JOIN_GROUP message for
     * the room; each earlier exit logs its reason and returns false. Plan members are recorded
     * before the welcome checks, so that recording happens even when a later step returns false.
     */
    public boolean onJoinGroup() {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("Receive join group, requestId={}", ctx.getRequestId());

        // Only relations in RUNNING or USED status count; a room whose relation has any other
        // status gets no category, and the handler declines.
        List<Integer> status = Lists.newArrayList(MarketRelationRoomStatus.RUNNING.getValue(),
                MarketRelationRoomStatus.USED.getValue());
        Long categoryId = wechatChatRoomGroupRelationMapper.getFissionCategoryId(ctx.getChatroomId(), status);
        if (categoryId == null) {
            log.info("No fission category id found, requestId={}, chatroomId={}", ctx.getRequestId(),
                    ctx.getChatroomId());
            return false;
        }

        // planId is not checked for null; whatever the mapper returns is stored with the member
        // rows.
        Long planId = fissionPlanMapper.getPlanIdByCategoryId(categoryId);
        // 保存群成员
        marketChatRoomMemberHandler.onJoinGroup(MarketingPlanType.CHATROOM_FISSION_PLAN, planId, categoryId);
        // 获取进群人员微信ID
        List<String> memberIds = ctx.getJoinGroupWithoutRobotWechatIds();
        // Empty when every joiner was filtered out; the log names robots and the blacklist as the
        // reasons.
        if (CollectionUtils.isEmpty(memberIds)) {
            log.info("No memberIds found, requestId={}. Maybe they are robot or in blacklist, buId={}, wechatIds={}",
                    ctx.getRequestId(), ctx.getBusinessCustomerId(), ctx.getJoinGroupWechatIds());
            return false;
        }
        // 获取欢迎语
        FissionJoinGroupReplyConfig config = getJoinGroupReply(categoryId);
        // null here covers both a missing config row and a JSON parse failure inside
        // getJoinGroupReply.
        if (config == null) {
            log.info("No fission join group reply found, requestId={}, chatroomId={}, categoryId={}",
                    ctx.getRequestId(), ctx.getChatroomId(), categoryId);
            return false;
        }
        String content = getJoinGroupReplyMessage(config);
        // Blank when the config lists no join-group messages.
        if (StringUtils.isBlank(content)) {
            log.info("No reply message found, requestId={}, chatroomId={}, categoryId={}, config={}",
                    ctx.getRequestId(), ctx.getChatroomId(), categoryId, config);
            return false;
        }
        // Send time and member interval come from the config's bounds through
        // GroupJoinReplyHelper; they are applied only when a new message is created below.
        Date sendTime = GroupJoinReplyHelper.getRandSendTime(config.getTimeIntervalMin(), config.getTimeIntervalMax());
        Integer memberInterval = GroupJoinReplyHelper.memberInterval(config.getMemberInterval());
        // When a JOIN_GROUP message is returned for the room, it is reused as is, and the content,
        // sendTime and memberInterval built above are not applied to it.
        LogicIntervalSendMessage message = helper.get(ctx.getChatroomId(), IntervalMessageReplyTypeEnum.JOIN_GROUP);
        if (message == null) {
            message = helper.newJoinGroupMessage(ctx.getWechatId(), ctx.getChatroomId(), content, sendTime,
                    memberInterval);
        }
        // 保存成员
        helper.saveMembers(message.getId(), ctx.getChatroomId(), memberIds);
        return true;
    }

    /**
     * Loads the category's join-group reply config, passing the current time to the mapper, and
     * parses its JSON text with Jackson. Returns null for a null category or when no row matches.
     * An IOException during parsing is logged and also yields null.
     */
    private FissionJoinGroupReplyConfig getJoinGroupReply(Long fissionCategoryId) {
        if (fissionCategoryId == null) {
            return null;
        }
        MarketReplyConfig marketReplyConfig = marketReplyConfigMapper.getJoinGroupByFissionCategoryPlanId(fissionCategoryId,
                new Date());
        if (marketReplyConfig == null) {
            return null;
        }

        // Stays null if parsing throws, and onJoinGroup treats that the same as a missing config.
        FissionJoinGroupReplyConfig config = null;
        try {
            config = JacksonUtil.str2Obj(marketReplyConfig.getJsonText(),
                    FissionJoinGroupReplyConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("Failed parsing fission join group reply config, json={}", marketReplyConfig.getJsonText(), e);
        }
        return config;
    }

    /**
     * Wraps every configured join-group message in one ReplyMessageDto and serialises it to JSON,
     * so the stored content holds the whole list rather than a single message; a null or empty
     * list returns null.
     */
    private String getJoinGroupReplyMessage(FissionJoinGroupReplyConfig config) {
        List<CommonMessage> list = config.getJoinGroupReplyMessages();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(list);
        String message = JacksonUtil.obj2Str(replyMessageDto);
        return message;
    }

    /**
     * Replies to group text only when the room has a marketing config, its auto-reply flag is 1
     * and its relation type is FISSION_PLAN. The text is then matched against that plan's
     * keywords.
     */
    public boolean recvGroupText(WechatMessage wechatMessage, String text, List<String> atUsers) {
        String chatroomId = wechatMessage.getTalkerId();
        log.info("reply market keyword, requestId={}", wechatMessage.getRequestId());

        MarketChatRoomConfigDto config = marketingCommonService.getChatRoomConfig(chatroomId);
        if (config == null) {
            return false;
        }
        // Any value other than 1 turns keyword replies off.
        if (!config.getIsAutoReply().equals(1)) {
            log.warn("market keyword reply disabled, requestId={}", wechatMessage.getRequestId());
            return false;
        }
        // The empty branch lets FISSION_PLAN through; every other relation type is logged and
        // rejected.
        if (AutoReplyRelationType.FISSION_PLAN.getValue() == config.getRelationType()) {
            // continue
        } else {
            log.warn("unknown market relation type, config={}", config);
            return false;
        }

        // The match result goes straight to KeywordReplyHelper, and its return value becomes this
        // method's result.
        MatchedResult result = fissionKeywordCacheService.match(config.getMarketPlanId(), text);
        return keywordReplyHelper.groupKeyword(result);
    }

    /**
     * Handles an image posted in a fission room. If a group fission task is already stored for
     * this robot, room, sender and category, the image belongs to the task flow and is left alone
     * (false). Otherwise the method needs a task-complete config with auto-reply on and at least
     * one reply message. With that, it registers the sender under FISSION_TASK_COMPLETE and then
     * under FISSION_TASK_SUCCESS and returns true.
     */
    public boolean recvGroupImage(WechatMessage wechatMessage) {
        //fission
        log.info("handleFissionTaskMessage requestId={}", wechatMessage.getRequestId());
        ReplyContext ctx = ReplyContextUtil.get();
        // Same status filter as the join path: only RUNNING or USED relations resolve a category.
        List<Integer> status = Lists.newArrayList(MarketRelationRoomStatus.RUNNING.getValue(),
                MarketRelationRoomStatus.USED.getValue());
        Long categoryId = wechatChatRoomGroupRelationMapper.getFissionCategoryId(ctx.getChatroomId(), status);
        if (categoryId == null) {
            log.info("No fission category id found, requestId={}, chatroomId={}", ctx.getRequestId(),
                    ctx.getChatroomId());
            return false;
        }
        // The arguments are robot id, room id, sender id and category, in that order.
        if (groupFissionService.existGroupFissionTask(ctx.getWechatId(), ctx.getChatroomId(),
                ctx.getTalkerId(), categoryId)) {
            // 判断如果在群裂变存储中有存储数据，说明是裂变活动中的消息， 不需要处理
            return false;
        }
        //非裂变活动，判断是否配置了群发图片自动回复
        FissionAccomplishTaskReplyConfig replyConfig = getRecvImageReply(categoryId);
        // getRecvImageReply already returns null when the auto-reply flag is 0, so this one test
        // covers disabled, missing and message-less configs.
        if (replyConfig == null || CollectionUtils.isEmpty(replyConfig.getReplyMessages())) {
            return false;
        }
        // Only the first reply message is taken and serialised to JSON.
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getReplyMessages().get(0));
        String message = JacksonUtil.obj2Str(replyMessageDto);
        // Derived send time is now plus intervalTime seconds, with a missing interval treated as
        // 0: an intervalTime of 30 gives now + 30000 ms.
        long sendTimeBase = System.currentTimeMillis();
        int seconds = ObjectUtils.defaultIfNull(replyConfig.getIntervalTime(), 0);
        //发送时间
        Date sendTime = new Date(sendTimeBase + seconds * 1000L);
        //新人间隔
        Integer memberInterval = replyConfig.getPeopleInterval();
        Integer auditTimeDefault = 0;
        // 文字审核时间(分钟）
        Integer minutes = replyConfig.getIntervalAuditTime();
        // The first registration puts the sender under FISSION_TASK_COMPLETE; the room id goes in
        // the wechatRoomName field.
        IntervalSendMessageReqDto req = new IntervalSendMessageReqDto();
        req.setReplyType(IntervalMessageReplyTypeEnum.FISSION_TASK_COMPLETE.getValue());
        req.setWechatId(ctx.getWechatId());
        req.setWechatRoomName(ctx.getChatroomId());
        req.setMemberWechatId(ctx.getTalkerId());
        req.setCreateTime(ctx.getCreateTime());
        intervalSendMessageService.addMember(req);

        // A new request object is built rather than the first one being changed, carrying the same
        // robot, room, sender and create time under FISSION_TASK_SUCCESS.
        req = new IntervalSendMessageReqDto();
        log.info("handle group image, requestId={}", ctx.getRequestId());
        req.setReplyType(IntervalMessageReplyTypeEnum.FISSION_TASK_SUCCESS.getValue());
        req.setWechatId(ctx.getWechatId());
        req.setWechatRoomName(ctx.getChatroomId());
        req.setMemberWechatId(ctx.getTalkerId());
        req.setCreateTime(ctx.getCreateTime());
        intervalSendMessageService.addMember(req);
        return true;
    }

    /**
     * Reads the category's task-complete reply config for the current time and parses it with
     * fastjson, not Jackson as the join config is. Returns null for a null category, for no row,
     * or for an auto-reply flag of 0. A parse exception is not caught here and reaches the caller.
     */
    private FissionAccomplishTaskReplyConfig getRecvImageReply(Long fissionCategoryId) {
        if (fissionCategoryId == null) {
            return null;
        }
        MarketReplyConfig config = marketReplyConfigMapper.getTaskCompleteByFissionCategoryPlanId(fissionCategoryId,
                new Date());
        if (config == null) {
            return null;
        }
        FissionAccomplishTaskReplyConfig replyConfig = JSON.parseObject(config.getJsonText(),
                FissionAccomplishTaskReplyConfig.class);
        // Only an explicit 0 disables the reply; any other value, such as 1 or 2, returns the
        // config.
        if (replyConfig.getIsAutoReply().equals(0)) {
            return null;
        }
        return replyConfig;
    }

    /**
     * Fills req from the first relation that carries a fission category id: that category, the
     * first task-complete reply message as JSON, a send time of now plus intervalTime seconds, the
     * configured people interval and an audit time of 0. Returns false when that category has no
     * config or its auto-reply flag is 0, and also when no relation has a category. Once a
     * relation with a category is found, later relations are never looked at.
     */
    private boolean onChatroomFissionTaskComplete(IntervalSendMessageReqDto req, List<WechatChatRoomGroupRelation> relationList) {
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() != null) {
                req.setFissionCategoryId(relation.getFissionCategoryId());
                MarketReplyConfig marketReplyConfig = marketReplyConfigMapper.getTaskCompleteByFissionCategoryPlanId(relation.getFissionCategoryId(), new Date());
                if (marketReplyConfig == null) {
                    return false;
                }

                FissionAccomplishTaskReplyConfig replyConfig = JSON.parseObject(marketReplyConfig.getJsonText(),
                        FissionAccomplishTaskReplyConfig.class);
                if (replyConfig.getIsAutoReply().equals(0)) {
                    return false;
                }
                ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getReplyMessages().get(0));
                req.setMessage(JacksonUtil.obj2Str(replyMessageDto));
                long sendTimeBase = System.currentTimeMillis();
                // For an intervalTime of 45 the send time is now + 45000 ms; null counts as 0.
                int seconds = ObjectUtils.defaultIfNull(replyConfig.getIntervalTime(), 0);
                //发送时间
                req.setSendTime(new Date(sendTimeBase + seconds * 1000));
                //新人间隔
                req.setMemberInterval(replyConfig.getPeopleInterval());
                req.setIntervalAuditTime(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same lookup as the task-complete variant, but sets an empty message and a member
     * interval of 0. The send time is now plus intervalTime seconds, and the configured
     * intervalAuditTime minutes (default 0) become the audit time.
     */
    private boolean onChatroomFissionTaskSuccess(IntervalSendMessageReqDto req, List<WechatChatRoomGroupRelation> relationList) {
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() != null) {
                req.setFissionCategoryId(relation.getFissionCategoryId());
                MarketReplyConfig marketReplyConfig = marketReplyConfigMapper.getTaskCompleteByFissionCategoryPlanId(relation.getFissionCategoryId(), new Date());
                if (marketReplyConfig == null) {
                    return false;
                }

                FissionAccomplishTaskReplyConfig replyConfig = JSON.parseObject(marketReplyConfig.getJsonText(),
                        FissionAccomplishTaskReplyConfig.class);
                if (replyConfig.getIsAutoReply().equals(0)) {
                    return false;
                }
                req.setMessage("");
                long sendTimeBase = System.currentTimeMillis();
                int seconds = ObjectUtils.defaultIfNull(replyConfig.getIntervalTime(), 0);
                //发送时间
                req.setSendTime(new Date(sendTimeBase + seconds * 1000));
                //新人间隔
                req.setMemberInterval(0);
                // 文字审核时间(分钟）
                int minutes = ObjectUtils.defaultIfNull(replyConfig.getIntervalAuditTime(), 0);
                req.setIntervalAuditTime(minutes);
                return true;
            }
        }
        return false;
    }

    /**
     * Also reads the task-complete config, but replies with the second reply message (index 1), so
     * the config must hold at least two messages. The send time is delayed by intervalAuditTime
     * minutes instead of intervalTime seconds: 5 minutes gives now + 300000 ms. Member interval
     * and audit time are both set to 0.
     */
    private boolean onChatroomFissionTaskFail(IntervalSendMessageReqDto req, List<WechatChatRoomGroupRelation> relationList) {
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() != null) {
                req.setFissionCategoryId(relation.getFissionCategoryId());
                MarketReplyConfig marketReplyConfig = marketReplyConfigMapper.getTaskCompleteByFissionCategoryPlanId(relation.getFissionCategoryId(), new Date());
                if (marketReplyConfig == null) {
                    return false;
                }

                FissionAccomplishTaskReplyConfig replyConfig = JSON.parseObject(marketReplyConfig.getJsonText(),
                        FissionAccomplishTaskReplyConfig.class);
                if (replyConfig.getIsAutoReply().equals(0)) {
                    return false;
                }
                ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getReplyMessages().get(1));
                req.setMessage(JacksonUtil.obj2Str(replyMessageDto));
                long sendTimeBase = System.currentTimeMillis();
                int minutes = ObjectUtils.defaultIfNull(replyConfig.getIntervalAuditTime(), 0);
                //发送时间
                req.setSendTime(new Date(sendTimeBase + minutes * 60 * 1000));
                //新人间隔
                req.setMemberInterval(0);
                req.setIntervalAuditTime(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a keyword reward in a private chat. The reward config is a three-level map from
     * keyword to robot wechat id to a field map with rewardMessages, name and url. Custom reward
     * messages are tried first, and the data package is sent only when no custom message was
     * pushed.
     */
    public boolean recvFriendText() {
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String talkerId = ctx.getTalkerId();
        String text = ctx.getPureMsg();
        log.info("Send reward on keyword with requestId={}, talkerId={}, text={}", ctx.getRequestId(), talkerId, text);

        Map<String, Map<String, Map<String, String>>> dataMap = groupFissionService.getRewordConfig();
        if (MapUtils.isEmpty(dataMap)) {
            log.info("No available send reward activity.");
            return false;
        }
        // The message's pure text is used directly as the outer key, so it must equal a configured
        // keyword exactly.
        Map<String, Map<String, String>> dataPackageMap = dataMap.get(text);
        if (MapUtils.isEmpty(dataPackageMap)) {
            log.info("Keyword is not matched to send reward.");
            return false;
        }
        // Rewards are keyed per robot account, so the same keyword can give a different reward, or
        // none, depending on which robot received it.
        Map<String, String> reward = dataPackageMap.get(wechatId);
        if (MapUtils.isEmpty(reward)) {
            log.info("Wechat is not matched to send reward. wechatId={}", wechatId);
            return false;
        }
        log.info("Matching keyword, sending reward. wechatId={}, talkerId={}, reward={}", wechatId, talkerId, reward);

        String rewardMessages = reward.get("rewardMessages");
        // If at least one custom message was pushed, the reward is done. Otherwise, including when
        // every push failed, the code falls back to the data package.
        if (replyRewardMessage(wechatId, talkerId, rewardMessages)) {
            log.info("reply reward message={}", rewardMessages);
            return true;
        }
        String name = reward.get("name");
        String url = reward.get("url");
        if (replyRewardDataPackage(wechatId, talkerId, name, url)) {
            return true;
        }
        log.info("No reward to reply.");
        return false;
    }

    /**
     * Parses rewardMessages as a JSON list of AutoReplyMessageDto, converts it through
     * ReplyMessageDtoService and pushes each resulting message to the talker. Returns true if any
     * single push succeeded. Blank input, a parse failure or an empty list returns false.
     */
    private boolean replyRewardMessage(String wechatId, String talkerId, String rewardMessages) {
        // 回复自定义消息
        log.info("reply reward message={}", rewardMessages);
        if (StringUtils.isBlank(rewardMessages)) {
            return false;
        }

        List<AutoReplyMessageDto> replyMessage = null;
        try {
            replyMessage = JacksonUtil.str2List(rewardMessages, AutoReplyMessageDto.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("Failed to parse reward messages={}", rewardMessages);
            return false;
        }
        if (CollectionUtils.isEmpty(replyMessage)) {
            log.warn("reward messages is empty, rewardMessages={}", rewardMessages);
            return false;
        }

        ReplyMessageDto replyMessageDto = replyMessageDtoService.toReplyMessageDto(replyMessage);
        boolean flag = false;
        // Each push has its own try, so one failed message is logged and the loop goes on to the
        // next.
        for (CommonMessage dto : replyMessageDto.getReplyMessage()) {
            try {
                pushMsgService.pushMessage(wechatId, talkerId, dto.getType(), dto.getContent(), null);
                flag = true;
            } catch (Exception e) {
                log.error("Failed reply message, wechatId={}, talkerId={} msg:{}", wechatId, talkerId, dto, e);
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Sends the data package when either name or url is non-blank. A url ending in .png or .jpeg,
     * in any case, is sent as an image. Anything else, including a .jpg url or a null url with a
     * name, is sent as a file called name. Any exception from building or pushing is logged and
     * gives false.
     */
    private boolean replyRewardDataPackage(String wechatId, String talkerId, String name, String url) {
        // 回复资料包
        log.info("reply reward datapack, name={}, url={}", name, url);
        if (StringUtils.isNotBlank(name) || StringUtils.isNotBlank(url)) {
            PushMsgBuilder builder = PushMsgBuilder.builder()
                    .from(wechatId)
                    .to(talkerId)
                    .control(false);
            try {
                if (StringUtils.endsWithIgnoreCase(url, ".png") || StringUtils.endsWithIgnoreCase(url, ".jpeg")) {
                    builder.image(url);
                } else {
                    builder.file(name, url);
                }
                pushMsgService.pushMessage(builder.build());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                log.error("Failed sending reward.", e);
                return false;
            }
        }
        log.info("data pack is empty");
        return false;
    }
}
