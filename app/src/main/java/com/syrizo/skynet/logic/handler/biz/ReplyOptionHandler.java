/*
 * Answers a numeric reply that picks from an earlier list of options. The cached option list is
 * keyed per business customer, conversation and speaker. ReplyOptionCacheService looks up the
 * entry the number selects. ReplyMsgSendHelper sends it, in a group through the bot that posted
 * the options, or to a friend directly. Each failed check logs and returns false, so callers can
 * treat false as "not an option reply".
 */
package com.syrizo.skynet.logic.handler.biz;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.api.service.enums.WechatAccountType;
import com.syrizo.skynet.logic.handler.common.ReplyMsgSendHelper;
import com.syrizo.skynet.logic.service.cache.ReplyOptionCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedOption;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.logic.service.common.SettingService;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * handle reply with option.
 *
 */
@Component
public class ReplyOptionHandler {
    private static final Logger log = LoggerFactory.getLogger(ReplyOptionHandler.class);

    @Autowired
    private ReplyMsgSendHelper replyMsgSendHelper;

    @Autowired
    private ReplyOptionCacheService replyOptionCacheService;

    @Autowired
    private SettingService settingService;

    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;

    /**
     * Every wechat id here comes from the message itself, not from ReplyContext. The checks run in
     * order: numeric text, a valid cached entry, the same business customer, a bot that is not an
     * atmosphere robot, then the @ rules.
     */
    public boolean recvGroupText(WechatMessage wechatMessage, String text, List<String> atUsers) {
        log.info("reply option with num={}, atUsers={}", text, atUsers);
        // Only the numeric test uses the trimmed text; getValidOption receives the text untrimmed.
        if (text == null || !StringUtils.isNumeric(text.trim())) {
            log.info("Not number, text={}", text);
            return false;
        }

        String wechatId = wechatMessage.getWechatId();
        String chatroomId = wechatMessage.getTalkerId();
        String chatroomTalkerId = wechatMessage.getChatroomTalkerId();
        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        // The key includes the speaking member (chatroomTalkerId), so each group member has their
        // own pending options.
        String redisKey = replyOptionCacheService.getReplyOptionKey(businessCustomerId, chatroomId, chatroomTalkerId);
        CachedOption cache = replyOptionCacheService.getCachedOption(redisKey);

        CachedReplyMsg result = replyOptionCacheService.getValidOption(cache, text);
        if (result == null) {
            log.info("No valid option found with cache={}, num={}", cache, text);
            return false;
        }

        // The bot that posted the options must still belong to the same business customer as the
        // receiving bot; otherwise the cache is ignored.
        Long buId = wechatAccountCacheService.getBusinessCustomerId(cache.getWId());
        if (!businessCustomerId.equals(buId)) {
            log.info("reply option cache buid={} different from cached bot buId={}, cache={}",
                    businessCustomerId, buId, cache);
            return false;
        }

        if (wechatAccountCacheService.isType(cache.getWId(), WechatAccountType.ATMOSPHERE_ROBOT)) {
            log.info("cached wid becomme atmosphere robot, ignore this cache. wid={}", cache.getWId());
            return false;
        }

        // If the business requires an @ and the message mentions nobody, it is not treated as an
        // option choice.
        boolean needAtRobot = settingService.needAtRobot(businessCustomerId);
        if (needAtRobot && CollectionUtils.isEmpty(atUsers)) {
            log.info("Need @robot but not found");
            return false;
        }

        // When anyone is mentioned, the bot that posted the options must be one of them. For
        // example, a message that mentions only some other bot returns false here.
        if (CollectionUtils.isNotEmpty(atUsers) && !atUsers.contains(cache.getWId())) {
            log.info("Need @wechatId={} but not found {}", cache.getWId(), atUsers);
            return false;
        }

        // The bot that posted the options is passed as the only preferred sender, together with
        // the cached text the options answered.
        List<String> preferredWechatIds = Collections.singletonList(cache.getWId());
        return replyMsgSendHelper.sendGroupMsg(preferredWechatIds, cache.getText(), null, result);
    }

    /**
     * Friend-chat variant that reads everything from ReplyContext. The key uses the bot's wechat
     * id and the talker instead of a chatroom. There are no business-customer, robot-type or @
     * checks. Null or empty text fails isNumeric.
     */
    public boolean recvFriendText() {
        ReplyContext ctx = ReplyContextUtil.get();

        String text = ctx.getPureMsg();
        String wechatId = ctx.getWechatId();
        String talkerId = ctx.getTalkerId();
        Long businessCustomerId = ctx.getBusinessCustomerId();

        if (!StringUtils.isNumeric(text)) {
            return false;
        }

        log.info("reply option with num={}", text);
        String redisKey = replyOptionCacheService.getReplyOptionKey(businessCustomerId, wechatId, talkerId);
        CachedOption cache = replyOptionCacheService.getCachedOption(redisKey);

        CachedReplyMsg result = replyOptionCacheService.getValidOption(cache, text);
        if (result == null) {
            log.info("No valid option found with cache={}, num={}", cache, text);
            return false;
        }

        return replyMsgSendHelper.sendFriendMsg(cache.getText(), null, result);
    }
}
