/*
 * Filters each incoming message and routes it by talker type to the friend or group receive
 * handler. dispatch drops a message when it lacks a talker type, was sent by the bot, is older
 * than the age limit for its type, or belongs to an account with no business customer id.
 * Otherwise it stores that id in the reply context before handing off. expired computes how far a
 * message is past its age limit, and formatExpireTime renders that overshoot for the log.
 */
package com.syrizo.skynet.logic.dispatcher;

import com.google.common.base.Preconditions;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.handler.FriendMsgRecvHandler;
import com.syrizo.skynet.logic.handler.GroupMsgRecvHandler;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 消息分发
 */
@Component
public class WechatMessageDispatcher {

    private static final Logger log = LoggerFactory.getLogger(WechatMessageDispatcher.class);

    /**
     * Maximum age in seconds for friend messages (talker type 1), defaulting to 7200, which is two
     * hours.
     */
    @Value("${wechatMessage.expireTime.friend:7200}")
    private long friendMsgExpiredTime;

    /**
     * Maximum age in seconds applied to every talker type other than 1, defaulting to 600.
     */
    @Value("${wechatMessage.expireTime.group:600}")
    private long groupMsgExpiredTime;

    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;

    @Autowired
    private FriendMsgRecvHandler friendMsgRecvHandler;

    @Autowired
    private GroupMsgRecvHandler groupMsgRecvHandler;

    /**
     * Returns the seconds elapsed since createTime minus the applicable limit, so a positive
     * result means the message has expired. Example: a friend message created 7300 s ago with the
     * 7200 default gives 100, while a group message created 300 s ago gives -300.
     */
    public long expired(WechatMessage wechatMessage) {
        Preconditions.checkArgument(wechatMessage != null, "wechatMessage is null");
        Preconditions.checkArgument(wechatMessage.getCreateTime() != null, "createTime is null");
        Preconditions.checkArgument(wechatMessage.getTalkerType() != null, "talkerType is null");

        int talkerType = wechatMessage.getTalkerType();

        // 1 为好友消息，其余按群消息处理
        long expiredTime = talkerType == 1 ? friendMsgExpiredTime : groupMsgExpiredTime;

        Date createTime = wechatMessage.getCreateTime();
        long time = createTime.getTime();
        long cur = System.currentTimeMillis();
        // Integer division truncates, so a message 7200.9 s old counts as 7200 and gives 0, which
        // is not yet expired.
        long last = (cur - time) / 1000;

        return last - expiredTime;
    }

    public void dispatch(WechatMessage wechatMessage) {
        log.info("handle message requestId={}, msgSvrId={}, wechatId={}, talkerId={}, talkerType={}, isSend={}," +
                        " createTime={}",
                wechatMessage.getRequestId(), wechatMessage.getMsgSvrId(), wechatMessage.getWechatId(),
                wechatMessage.getTalkerId(), wechatMessage.getTalkerType(), wechatMessage.getIsSend(),
                wechatMessage.getCreateTime());

        Integer talkerType = wechatMessage.getTalkerType();
        if (talkerType == null) {
            log.warn("Invalid talkerType, requestId={}", wechatMessage.getRequestId());
            return;
        }

        boolean isSend = wechatMessage.getIsSend();
        if (isSend) {
            log.info("Ignore message send by BOT, requestId={}, wechatId={}", wechatMessage.getRequestId(),
                    wechatMessage.getWechatId());
            return;
        }

        // Only strictly positive values are dropped, so a message exactly at its limit still
        // passes.
        long expiredTime = expired(wechatMessage);
        if (expiredTime > 0) {
            log.warn("Ignore expired message. requestId={}, expired={}", wechatMessage.getRequestId(),
                    formatExpireTime(expiredTime));
            return;
        }

        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatMessage.getWechatId());
        if (businessCustomerId == null) {
            log.warn("businessCustomerId is null, ignore this message. wechatId={}", wechatMessage.getWechatId());
            return;
        }

        // This must run before the switch, because the friend handler reads businessCustomerId
        // from the context rather than from the message, for its blacklist check and lock key.
        ReplyContextUtil.get().setBusinessCustomerId(businessCustomerId);

        // Type 2 goes to the group handler, and any value other than 1 or 2 is only logged, even
        // though expired applied the group age limit to it.
        switch (talkerType) {
            case 1:
                friendMsgRecvHandler.dispatch(wechatMessage);
                break;
            case 2:
                groupMsgRecvHandler.dispatch(wechatMessage);
                break;
            default:
                log.warn("Invalid talkerType, requestId={}, talkerType={}", wechatMessage.getRequestId(), talkerType);
                break;
        }
    }

    /**
     * Splits a positive second count into days, hours, minutes and seconds, leaving out zero
     * units. Example: 3725 becomes 1hour2min5sec, since 3725 minus 3600 leaves 125, which is 2 min
     * and 5 s. An input of 0 yields an empty string.
     */
    private static String formatExpireTime(long sec) {
        StringBuilder sb = new StringBuilder();
        if (sec >= 86400) {
            long days = sec / 86400;
            sec -= days * 86400;
            sb.append(days).append("day");
        }

        if (sec >= 3600) {
            long hours = sec / 3600;
            sec -= hours * 3600;
            sb.append(hours).append("hour");
        }

        if (sec >= 60) {
            long minutes = sec / 60;
            sec -= minutes * 60;
            sb.append(minutes).append("min");
        }

        if (sec > 0) {
            sb.append(sec).append("sec");
        }

        return sb.toString();
    }
}
