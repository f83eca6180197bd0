/*
 * Handles messages from individual friends. dispatch discards a message when its talker is the
 * account itself, an official or WeWork account, a listed official sender, a blacklisted contact
 * or a robot, or when it arrives outside service time. It then claims a Redis key per business
 * customer and message server id, so only the first claimant within the lock period passes the
 * message to the superclass dispatch. The per-type methods and friend-event methods record content
 * in the reply context where needed and run tag-labelling steps unconditionally. They then try
 * reply handlers in a fixed priority order, stopping at the first that returns true.
 */
package com.syrizo.skynet.logic.handler;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.manager.common.dto.wechat.WechatMsgType;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.handler.biz.FriendAutoGroupHandler;
import com.syrizo.skynet.logic.handler.biz.FriendAutoRemarkHandler;
import com.syrizo.skynet.logic.handler.biz.FriendDefaultReplyHandler;
import com.syrizo.skynet.logic.handler.biz.FriendJoinedReplyHandler;
import com.syrizo.skynet.logic.handler.biz.FriendKeywordReplyHandler;
import com.syrizo.skynet.logic.handler.biz.FriendKeywordTagLabelDefaultHandler;
import com.syrizo.skynet.logic.handler.biz.FriendKeywordTagLabelHandler;
import com.syrizo.skynet.logic.handler.biz.ReplyOptionHandler;
import com.syrizo.skynet.logic.handler.debug.DebugReplyHandler;
import com.syrizo.skynet.logic.handler.marketing.DrainageFriendReplyHandler;
import com.syrizo.skynet.logic.handler.marketing.FissionFriendReplyHandler;
import com.syrizo.skynet.logic.handler.marketing.FissionGroupReplyHandler;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.message.WechatMsgService;
import com.syrizo.skynet.logic.wechat.utils.AbstractMsgHandler;
import com.syrizo.skynet.logic.wechat.utils.MsgUtils;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class FriendMsgRecvHandler extends AbstractMsgHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendMsgRecvHandler.class);

    @Autowired
    private WechatMsgService wechatMsgService;

    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;

    @Autowired
    private BlacklistCacheService blacklistCacheService;

    @Autowired
    private DrainageFriendReplyHandler drainageFriendReplyHandler;

    @Autowired
    private FissionFriendReplyHandler fissionFriendReplyHandler;

    @Autowired
    private FissionGroupReplyHandler fissionGroupReplyHandler;

    @Autowired
    private FriendKeywordReplyHandler friendKeywordReplyHandler;

    @Autowired
    private ReplyOptionHandler replyOptionHandler;

    @Autowired
    private FriendAutoRemarkHandler friendAutoRemarkHandler;

    @Autowired
    private FriendJoinedReplyHandler friendJoinedReplyHandler;

    @Autowired
    private FriendDefaultReplyHandler friendDefaultReplyHandler;

    @Autowired
    private FriendKeywordTagLabelDefaultHandler friendKeywordTagLabelDefaultHandler;

    @Autowired
    private FriendKeywordTagLabelHandler friendKeywordTagLabelHandler;

    @Autowired
    private DebugReplyHandler debugOptionHanlder;

    @Autowired
    private FriendAutoGroupHandler friendAutoGroupHandler;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Prepended to every lock key built in locked.
     */
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;

    /**
     * Format string with one %s slot, which receives businessCustomerId:msgSvrId.
     */
    @Value("${spring.redis.key.msgSyncLock.format:msg_sync_lock:%s}")
    private String msgSyncLock;

    /**
     * Lock lifetime in seconds; a repeat of the same message server id for the same customer
     * within this window is dropped by dispatch.
     */
    @Value("${spring.redis.key.msgSyncLock.expire:600}")
    private long msgSyncLockExpireTime;

    @Override
    public void dispatch(WechatMessage wechatMessage) {
        String wechatId = wechatMessage.getWechatId();
        String talkerId = wechatMessage.getTalkerId();
        // The context already carries the business customer id; the talker id is stored on it
        // before any filter so that later steps can read it.
        ReplyContext ctx = ReplyContextUtil.get();
        ctx.setTalkerId(talkerId);

        if (talkerId.equals(wechatId)) {
            // 自己发送给自己
            return;
        }

        if (MsgUtils.OFFICIAL_ACCOUNT_ID.matcher(talkerId).matches()) {
            log.info("Ignore message from official account, requestId={}", ctx.getRequestId());
            return;
        }

        if (MsgUtils.WEWORK_ID.matcher(talkerId).matches()) {
            log.info("Ignore message from wework, requestId={}", ctx.getRequestId());
            return;
        }

        if (MsgUtils.FILTER_OFFICAL_ACCOUNT.contains(talkerId)) {
            log.info("Ignore message from wechat official, requestId={}", ctx.getRequestId());
            return;
        }

        // Checked against the business customer id taken from the context, not from the message.
        if (blacklistCacheService.inBlacklist(ctx.getBusinessCustomerId(), talkerId)) {
            log.info("Ignore wechat contact in black list, businessCustomerId={}, talkerId={}",
                    ctx.getBusinessCustomerId(), talkerId);
            return;
        }

        if (wechatAccountCacheService.isRobot(talkerId)) {
            log.info("Ignore robot, talkerId={}", talkerId);
            return;
        }

        // A message outside service time returns here without any log entry.
        if (!wechatMsgService.isServiceTime()) {
            return;
        }

        // The lock is claimed only after every filter, so a message dropped by an earlier check
        // never occupies its key. If the key already exists, the message was claimed earlier and
        // is skipped.
        if (!locked(ctx.getBusinessCustomerId(), wechatMessage.getMsgSvrId())) {
            log.info("Not locked, requestId={}", ctx.getRequestId());
            return;
        }

        super.dispatch(wechatMessage);
    }

    /**
     * Performs an atomic set-if-absent with expiry, which returns true only for the first caller
     * for a given key within msgSyncLockExpireTime seconds. With the default format, business
     * customer 12 and msgSvrId abc give the prefix followed by msg_sync_lock:12:abc. A null reply
     * or any Redis failure returns false, so the message is dropped rather than handled twice.
     */
    private boolean locked(Long buId, String msgSvrId) {
        String content=String.format(msgSyncLock, buId+":"+msgSvrId);
        String lockKey = redisKeyPrefix + content;
        try {
            Boolean locked = redisTemplate.opsForValue().setIfAbsent(lockKey, "", msgSyncLockExpireTime,
                    TimeUnit.SECONDS);
            log.debug("locked={}, key={}", locked, lockKey);
            if (locked == null) {
                return false;
            }
            return locked;
        } catch (Exception e) {
            log.error("Failed lock msg msgSrvId={}", msgSvrId, e);
            return false;
        }
    }

    /**
     * The fixed acceptance sentence, or a match of FRIEND_IS_JOINED_PATTERN_2, is treated as a
     * friend-joined event and skips the whole reply chain below.
     */
    public void text(WechatMessage wechatMessage) {
        log.info("Receive text from friend, requestId={}, talkerId={}, message={}",
                wechatMessage.getRequestId(), wechatMessage.getTalkerId(),
                wechatMessage.getMessage());

        /**
         * 通过 好友申请 后的回复
         */
        if ("我通过了你的朋友验证请求，现在我们可以开始聊天了".equals(wechatMessage.getMessage()) ||
                MsgUtils.match(wechatMessage.getMessage(), MsgUtils.FRIEND_IS_JOINED_PATTERN_2)) {
            log.info("addFriendByMobile received requestId:{}", wechatMessage.getRequestId());
            onFriendIsJoinedEvent(wechatMessage);
            return;
        }

        String text = wechatMessage.getMessage();
        // msg keeps the raw text and pureMsg keeps the text after MsgUtils.removeReferredText.
        // Both are set before any handler runs, because most handlers below take no message
        // argument.
        ReplyContextUtil.get().setMsg(text);
        text = MsgUtils.removeReferredText(text);
        ReplyContextUtil.get().setPureMsg(text);

        // 关键词标签
        friendKeywordTagLabelHandler.recvText();

        // 微信事件内容调试
        if (debugOptionHanlder.recvText(wechatMessage)) {
            // Keyword tag labelling above always runs and cannot stop the chain. From here on, the
            // first step that returns true ends processing, so the order sets priority: debug,
            // reply option, fission group, keyword, then default reply.
            return;
        }

        // 引流回复
        if (replyOptionHandler.recvFriendText()) {
            return;
        }

        // 裂变回复
        if (fissionGroupReplyHandler.recvFriendText()) {
            return;
        }

        // 关键词回复
        if (friendKeywordReplyHandler.recvText()) {
            return;
        }

        // 默认消息回复
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * Tag labelling always runs first. Then fission radar, the image-specific default reply and
     * the generic default reply are tried in that order until one returns true.
     */
    public void image(WechatMessage wechatMessage) {
        log.info("Receive image from friend, requestId={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getTalkerId());

        // 标签加入（最新关键词标签）
        friendKeywordTagLabelDefaultHandler.recvImage();

        // 裂变雷达
        if (fissionFriendReplyHandler.recvFriendImage(wechatMessage)) {
            return;
        }

        // 默认消息回复（图片消息）
        if (friendDefaultReplyHandler.recvImage()) {
            return;
        }

        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * Follows the same pattern as image, without fission: tag labelling, then the voice-specific
     * default reply, then the generic default reply.
     */
    public void voice(WechatMessage wechatMessage) {
        // 标签加入（最新关键词标签）
        friendKeywordTagLabelDefaultHandler.recvVoice();

        // 默认消息回复（语音消息）
        if (friendDefaultReplyHandler.recvVoice()) {
            return;
        }

        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * Runs tag labelling, then the video-specific default reply, then falls back to the generic
     * default reply.
     */
    public void video(WechatMessage wechatMessage) {
        // 标签加入（最新关键词标签）
        friendKeywordTagLabelDefaultHandler.recvVideo();

        // 默认消息回复（视频消息）
        if (friendDefaultReplyHandler.recvVideo()) {
            return;
        }

        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * Runs tag labelling, then the file-specific default reply, then falls back to the generic
     * default reply.
     */
    public void file(WechatMessage wechatMessage) {
        // 标签加入（最新关键词标签）
        friendKeywordTagLabelDefaultHandler.recvFile();

        // 默认消息回复（文件）
        if (friendDefaultReplyHandler.recvFile()) {
            return;
        }

        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * GIFs get no tag labelling, only the generic default reply.
     */
    public void gif(WechatMessage wechatMessage) {
        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * Tag labelling applies only when the type equals LINK_CARD, while other types go straight to
     * the default reply. getType is unboxed here, so it must not be null.
     */
    public void appUrl(WechatMessage wechatMessage) {
        // 标签加入（最新关键词标签）
        if (WechatMsgType.LINK_CARD.getValue() == wechatMessage.getType().intValue()) {
            friendKeywordTagLabelDefaultHandler.recvLink();
        }

        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    public void miniProgram(WechatMessage wechatMessage) {
        // 标签加入（最新关键词标签）
        friendKeywordTagLabelDefaultHandler.recvProgram();

        // 默认消息回复（默认回复）
        if (friendDefaultReplyHandler.defaultReply()) {
            return;
        }
    }

    /**
     * None of these three steps returns a result, so all of them run for every event, in this
     * order.
     */
    public void onWaitJoinFriendEvent(WechatMessage wechatMessage) {
        log.info("Receive wait add frient event, requestId={}, talkerId={}", wechatMessage.getRequestId(),
                wechatMessage.getTalkerId());

        // 标签备注（手动添加）
        friendAutoRemarkHandler.onWaitJoinFriendEvent(wechatMessage);

        // 引流回复
        drainageFriendReplyHandler.onWaitJoinFriendEvent(wechatMessage);

        // 裂变雷达
        fissionFriendReplyHandler.onWaitJoinFriendEvent(wechatMessage);
    }

    /**
     * The remark and auto-group steps run on every event, and then the three reply handlers stop
     * at the first that returns true. text also calls this method when the acceptance message
     * arrives.
     */
    public void onFriendIsJoinedEvent(WechatMessage wechatMessage) {
        log.info("Receive FriendIsJoinedEvent, requestId={}, talkerId={}", wechatMessage.getRequestId(),
                wechatMessage.getTalkerId());

        // 标签备注（成功添加好友事件）
        friendAutoRemarkHandler.onFriendIsJoinedEvent(wechatMessage);

        // 自动拉群
        friendAutoGroupHandler.handleActiveAddFriend(wechatMessage);

        // 引流回复
        if (drainageFriendReplyHandler.onFriendIsJoined(wechatMessage)) {
            return;
        }

        // 裂变雷达
        if (fissionFriendReplyHandler.onFriendIsJoined(wechatMessage)) {
            return;
        }

        if (friendJoinedReplyHandler.handle(wechatMessage)) {
            return;
        }
    }

    /**
     * Mirrors onFriendIsJoinedEvent, except that auto-grouping uses handlePassiveAddFriend instead
     * of handleActiveAddFriend.
     */
    public void onJoinedByFriendEvent(WechatMessage wechatMessage) {
        log.info("Receive JoinedByFriendEvent, requestId={}, talkerId={}", wechatMessage.getRequestId(),
                wechatMessage.getTalkerId());

        // 标签备注（成功添加好友事件）
        friendAutoRemarkHandler.onFriendIsJoinedEvent(wechatMessage);

        // 自动拉群
        friendAutoGroupHandler.handlePassiveAddFriend(wechatMessage);

        // 引流回复
        if (drainageFriendReplyHandler.onFriendIsJoined(wechatMessage)) {
            return;
        }

        // 裂变雷达
        if (fissionFriendReplyHandler.onFriendIsJoined(wechatMessage)) {
            return;
        }

        if (friendJoinedReplyHandler.handle(wechatMessage)) {
            return;
        }
    }
}
