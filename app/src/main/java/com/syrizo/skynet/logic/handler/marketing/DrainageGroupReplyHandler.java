/*
 * Handles two events for WeChat groups tied to a drainage plan: members joining and group text
 * messages. On a join, it finds the group's drainage category from a RUNNING or USED relation and
 * tells the member handler. It then builds a JSON reply from the category's current join-group
 * config and saves the new members against the group's pending JOIN_GROUP interval message,
 * creating that message if none exists. On text, it checks that the group's market config has auto
 * reply on and is of drainage-plan type, then matches the text against the plan's cached keywords
 * and hands the match to KeywordReplyHelper. onJoinGroup reads the ReplyContext from
 * ReplyContextUtil, so that context must be set for the current request.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.mapper.DrainagePlanMapper;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.wechat.enums.MarketRelationRoomStatus;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomGroupRelationMapper;
import com.syrizo.skynet.logic.handler.common.GroupJoinReplyHelper;
import com.syrizo.skynet.logic.handler.common.KeywordReplyHelper;
import com.syrizo.skynet.logic.service.cache.DrainageKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;
import com.syrizo.skynet.logic.service.marketing.MarketingCommonService;
import com.syrizo.skynet.logic.service.marketing.dto.DrainageJoinGroupReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.MarketChatRoomConfigDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 引流计划 - 微信群
 */
@Component
public class DrainageGroupReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(DrainageGroupReplyHandler.class);

    @Autowired
    private WechatChatRoomGroupRelationMapper wechatChatRoomGroupRelationMapper;
    @Autowired
    private DrainagePlanMapper drainagePlanMapper;
    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;
    @Autowired
    private GroupJoinReplyHelper joinGroupReplyHelper;
    @Autowired
    private KeywordReplyHelper keywordReplyHelper;
    @Autowired
    private DrainageKeywordCacheService drainageKeywordCacheService;
    @Autowired
    private MarketingCommonService marketingCommonService;
    @Autowired
    private MarketChatRoomMemberHandler marketChatRoomMemberHandler;

    /**
     * The member handler runs before the member and config checks, so flow data is updated even
     * when this method later returns false and no reply is queued.
     */
    public boolean onJoinGroup() {
        ReplyContext context = ReplyContextUtil.get();

        log.info("Receive join group, requestId={}", context.getRequestId());

        List<Integer> status = Lists.newArrayList(
                MarketRelationRoomStatus.RUNNING.getValue(),
                MarketRelationRoomStatus.USED.getValue()
        );

        // Only group relations whose status is RUNNING or USED are considered.
        Long categoryId = wechatChatRoomGroupRelationMapper.getDrainageCategoryId(context.getChatroomId(), status);
        if (categoryId == null) {
            log.info("No drainage category id found, requestId={}, chatroomId={}",
                    context.getRequestId(), context.getChatroomId());
            return false;
        }

        Long planId = drainagePlanMapper.getPlanIdByCategoryId(categoryId);

        // 计算流量数据, 更新流量状态
        marketChatRoomMemberHandler.onJoinGroup(
                MarketingPlanType.CHATROOM_DRAINAGE_PLAN, planId, categoryId);

        // Per the log below, an empty list means every joiner was a robot or blacklisted.
        List<String> memberIds = context.getJoinGroupWithoutRobotWechatIds();
        if (CollectionUtils.isEmpty(memberIds)) {
            log.info("No memberIds found, requestId={}. " +
                            "Maybe they are robot or in blacklist, buId={}, wechatIds={}",
                    context.getRequestId(), context.getBusinessCustomerId(),
                    context.getJoinGroupWechatIds());
            return false;
        }

        DrainageJoinGroupReplyConfig config = getJoinGroupReply(categoryId);
        if (config == null) {
            log.info("No drainage join group reply found, requestId={}, chatroomId={}, categoryId={}",
                    context.getRequestId(), context.getChatroomId(), categoryId);
            return false;
        }

        String content = toMessage(config);
        if (StringUtils.isBlank(content)) {
            log.info("No reply message found, requestId={}, chatroomId={}, categoryId={}, config={}",
                    context.getRequestId(), context.getChatroomId(), categoryId, config);
            return false;
        }

        // These are computed even when an existing message is reused below, and in that case they
        // go unused.
        Date sendTime = GroupJoinReplyHelper.getRandSendTime(
                config.getTimeIntervalMin(),
                config.getTimeIntervalMax());
        Integer memberInterval = GroupJoinReplyHelper.memberInterval(config.getMemberInterval());

        // If the group already has a JOIN_GROUP interval message, later joiners are saved against
        // it. Only a newly created message takes this call's content, send time and member
        // interval.
        LogicIntervalSendMessage message = joinGroupReplyHelper.get(
                context.getChatroomId(), IntervalMessageReplyTypeEnum.JOIN_GROUP);
        if (message == null) {
            message = joinGroupReplyHelper.newJoinGroupMessage(
                    context.getWechatId(),
                    context.getChatroomId(),
                    content,
                    sendTime,
                    memberInterval
            );
        }

        // save members
        joinGroupReplyHelper.saveMembers(message.getId(), context.getChatroomId(), memberIds);

        return true;
    }

    /**
     * Looks up the join-group reply config valid at the current time for the category. It returns
     * null when there is none, when the JSON fails to parse, or when isAutoReply is 0.
     */
    private DrainageJoinGroupReplyConfig getJoinGroupReply(Long drainageCategoryId) {
        MarketReplyConfig marketReplyConfig = marketReplyConfigMapper
                .getJoinGroupByDrainageCategoryPlanId(drainageCategoryId, new Date());
        if (marketReplyConfig == null) {
            return null;
        }

        // Starts as null so that a parse IOException is logged and falls through to the null check
        // instead of propagating.
        DrainageJoinGroupReplyConfig config = null;
        try {
            config = JacksonUtil.str2Obj(marketReplyConfig.getJsonText(),
                    DrainageJoinGroupReplyConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("Failed parsing drainage join group reply config, json={}",
                    marketReplyConfig.getJsonText(), e);
        }

        if (config == null || config.getIsAutoReply().equals(0)) { // 解析失败或没有开启回复
            return null;
        }

        return config;
    }

    /**
     * When the config names a wechatId, a business-card message with seq 2 goes second in the
     * list. For example, [A, B] becomes [A, card, B] and an empty list becomes [card]. It returns
     * null only when there is no wechatId and no messages.
     */
    private String toMessage(DrainageJoinGroupReplyConfig config) {
        List<CommonMessage> list = config.getJoinGroupReplyMessages();

        if (StringUtils.isNotBlank(config.getWechatId())) { // 拼名片好友
            if (CollectionUtils.isEmpty(list)) {
                list = Lists.newArrayList();
            }

            CommonMessage commonMessage = new CommonMessage();
            commonMessage.setSeq(2);
            commonMessage.setContent(config.getWechatId());
            commonMessage.setType(AutoReplyMessageType.B_CARD.getValue());

            // With at least one message the card goes in at index 1. Otherwise it is the only
            // entry.
            if (list.size() >= 1) {
                list.add(1, commonMessage);
            } else {
                list.add(commonMessage);
            }
        }

        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        // The list is wrapped in ReplyMessageDto and serialized to JSON. That string becomes the
        // content given to newJoinGroupMessage.
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(list);
        String message = JacksonUtil.obj2Str(replyMessageDto);

        return message;
    }

    /**
     * Returns false when the chatroom has no market config, when auto reply is not 1, or when the
     * relation type is not DRAINAGE_PLAN. Otherwise it returns whatever groupKeyword reports for
     * the keyword match.
     */
    public boolean recvGroupText(WechatMessage wechatMessage, String text, List<String> atUsers) {
        String chatroomId = wechatMessage.getTalkerId();

        log.info("reply market keyword, requestId={}", wechatMessage.getRequestId());

        MarketChatRoomConfigDto config = marketingCommonService.getChatRoomConfig(chatroomId);
        if (config == null) {
            return false;
        }

        // Only exactly 1 enables keyword replies, so any other value counts as disabled.
        if (!config.getIsAutoReply().equals(1)) {
            log.warn("market keyword reply disabled, requestId={}",
                    wechatMessage.getRequestId());
            return false;
        }

        if (AutoReplyRelationType.DRAINAGE_PLAN.getValue() != config.getRelationType()) {
            log.warn("unknown market relation type, config={}", config);
            return false;
        }

        // Matching is limited to the keywords cached for the config's market plan id.
        MatchedResult result = drainageKeywordCacheService.match(config.getMarketPlanId(), text);
        return keywordReplyHelper.groupKeyword(result);
    }
}
