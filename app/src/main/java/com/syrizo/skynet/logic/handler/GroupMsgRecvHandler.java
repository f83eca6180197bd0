/*
 * Handles WeChat group traffic for a bot account. dispatch runs a chain of guards that drops
 * unwanted messages and then hands survivors to the base class. The public handlers cover text,
 * images, owner changes, member joins and invite-verification requests, and each passes work to
 * the business reply handlers. State is shared through the thread-bound ReplyContext from
 * ReplyContextUtil: dispatch stores the chatroom, talker and owner flag, and the later handlers
 * add the @ list, cleaned text and joined members. Redis setIfAbsent keys with an expiry let only
 * one device process a given message or join event.
 */
package com.syrizo.skynet.logic.handler;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.link.service.WechatOpService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.common.OpBaseResponse;
import com.syrizo.skynet.link.service.dto.ApproveJoinGroupRequestS;
import com.syrizo.skynet.logic.consumer.AckMessageProducer;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.api.service.enums.WechatAccountType;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.handler.biz.GroupJoinedReplyHandler;
import com.syrizo.skynet.logic.handler.biz.GroupKeywordReplyHandler;
import com.syrizo.skynet.logic.handler.biz.ReplyOptionHandler;
import com.syrizo.skynet.logic.handler.common.ReplyMsgSendHelper;
import com.syrizo.skynet.logic.handler.marketing.DrainageGroupReplyHandler;
import com.syrizo.skynet.logic.handler.marketing.FissionGroupReplyHandler;
import com.syrizo.skynet.logic.handler.marketing.MarketingTrafficLevelHelper;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.common.dto.ApproveJoinGroupRecordDto;
import com.syrizo.skynet.logic.service.constans.LogicConf;
import com.syrizo.skynet.logic.service.message.WechatMsgService;
import com.syrizo.skynet.logic.wechat.msg.AtUserList;
import com.syrizo.skynet.logic.wechat.msg.ChatRoomAccessVerify;
import com.syrizo.skynet.logic.wechat.utils.AbstractMsgHandler;
import com.syrizo.skynet.logic.wechat.utils.JoinGroupDto;
import com.syrizo.skynet.logic.wechat.utils.JoinGroupFactory;
import com.syrizo.skynet.logic.wechat.utils.MsgUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 收到微信群相关的消息
 */
@Component
public class GroupMsgRecvHandler extends AbstractMsgHandler {

    private static final Logger log = LoggerFactory.getLogger(GroupMsgRecvHandler.class);
    @Autowired
    private ReplyOptionHandler replyOptionHandler;
    @Autowired
    private ReplyMsgSendHelper replyMsgSendHelper;
    @Autowired
    private DrainageGroupReplyHandler drainageGroupReplyHandler;
    @Autowired
    private FissionGroupReplyHandler fissionGroupReplyHandler;
    @Autowired
    private GroupJoinedReplyHandler groupJoinedReplyHandler;
    @Autowired
    private MarketingTrafficLevelHelper marketingTrafficLevelHelper;
    @Autowired
    private GroupKeywordReplyHandler groupKeywordReplyHandler;
    @Autowired
    private WechatOpService wechatOpService;
    @Autowired
    private WechatMsgService wechatMsgService;
    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;
    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;
    @Autowired
    private BlacklistCacheService blacklistCacheService;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    @Autowired
    private AckMessageProducer ackMessageProducer;

    /**
     * Prepended to every lock key built by both locked overloads.
     */
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;
    /**
     * Format whose %s receives the business customer id and the message or event parts joined by
     * colons; the default yields keys like msg_sync_lock:7:abc.
     */
    @Value("${spring.redis.key.msgSyncLock.format:msg_sync_lock:%s}")
    private String msgSyncLock;
    /**
     * Expiry in seconds for the per-message lock only; the join-event lock passes its own fixed 5
     * seconds.
     */
    @Value("${spring.redis.key.msgSyncLock.expire:600}")
    private long msgSyncLockExpireTime;

    @Override
    public void dispatch(final WechatMessage wechatMessage) {
        String wechatId = wechatMessage.getWechatId();
        String chatroomId = wechatMessage.getTalkerId();
        String chatroomTalkerId = wechatMessage.getChatroomTalkerId();
        String requestId = wechatMessage.getRequestId();

        // The same context object is later read by onJoinGroupEvent and the reply handlers.
        // Chatroom and talker are set before any guard, so they are present even on early return.
        final ReplyContext ctx = ReplyContextUtil.get();
        ctx.setChatroomId(chatroomId);
        ctx.setTalkerId(chatroomTalkerId);

        // chatroomTalkerId is the member who spoke in the room; when it equals the bot's own id,
        // the bot sent the message.
        if (wechatId.equals(chatroomTalkerId)) {
            log.info("Ignore message send by myself, requestId={}", requestId);
            return;
        }
        // 非服务时间段
        if (!wechatMsgService.isServiceTime()) {
            log.info("Not service time, ignore message. requestId={}", requestId);
            return;
        }
        // 烘托微信不处理群相关消息
        if (wechatAccountCacheService.isType(wechatId, WechatAccountType.ATMOSPHERE_ROBOT)) {
            log.info("Ignore atmosphere robot, requestId={}", requestId);
            return;
        }
        // 多台设备机器人负载均衡，同一时间仅在一台设备处理消息回调
        if (!locked(ctx.getBusinessCustomerId(), wechatMessage.getMsgSvrId())) {
            log.info("Not locked, requestId={}", ctx.getRequestId());
            return;
        }
        // 消息是否是同一个businessCustomer的
        Long ownerBusinessCustomerId = getOwnerBusinessCustomerId(chatroomId);
        if (ownerBusinessCustomerId != null && !ownerBusinessCustomerId.equals(ctx.getBusinessCustomerId())) {
            log.info("From different businessCustomer, ignore this message. owner={}, robot={}",
                    ownerBusinessCustomerId, ctx.getBusinessCustomerId());
            return;
        }
        // Blacklist and robot checks apply only when the talker id differs from the chatroom id.
        if (!chatroomId.equals(chatroomTalkerId)) {
            // 发送对象是否在黑名单
            if (blacklistCacheService.inBlacklist(ctx.getBusinessCustomerId(), chatroomTalkerId)) {
                log.info("Ignore wechat contact in black list, businessCustomerId={}, talkerId={}, requetId={}",
                        ctx.getBusinessCustomerId(), chatroomTalkerId, requestId);
                return;
            }
            // 发送对象是机器人
            if (wechatAccountCacheService.isRobot(chatroomTalkerId)) {
                log.info("Ignore message from robot, requestId={}", requestId);
                return;
            }
        }

        // Computed last, after every guard, and read back from the context in onJoinGroupEvent.
        ctx.setChatRoomOwner(this.wechatMsgService.isChatRoomOwner(wechatMessage));

        super.dispatch(wechatMessage);
    }

    /**
     * Returns true only when this call created the key. A null result or any Redis exception
     * yields false, so on a Redis failure the message is dropped rather than risk double handling.
     * Example: buId 7 and msgSvrId abc give prefix + msg_sync_lock:7:abc under the default format.
     */
    private boolean locked(Long buId, String msgSvrId) {
        final String content = String.format(msgSyncLock, buId + ":" + msgSvrId);
        final String lockKey = redisKeyPrefix + content;
        try {
            final Boolean locked = redisTemplate.opsForValue().setIfAbsent(lockKey, "",
                    msgSyncLockExpireTime, TimeUnit.SECONDS);
            log.debug("locked={}, key={}", locked, lockKey);
            if (locked == null) {
                return false;
            } else {
                return locked;
            }
        } catch (Exception e) {
            log.error("Failed lock msg msgSrvId={}", msgSvrId, e);
            return false;
        }
    }

    /**
     * Join-event variant: the key holds the chatroom and the hashCode of the comma-joined member
     * ids. The same ids in the same order map to the same key, while a different order gives a
     * different key. Example: [a, b] hashes the string a,b.
     */
    private boolean locked(Long buId, String chatRoomId, List<String> memberIds, final long seconds) {
        final String content = String.format(msgSyncLock, buId + ":" + chatRoomId
                + ":" + StringUtils.join(memberIds, ",").hashCode());
        final String lockKey = redisKeyPrefix + content;
        try {
            final Boolean locked = redisTemplate.opsForValue().setIfAbsent(lockKey, "", seconds, TimeUnit.SECONDS);
            log.debug("locked={}, key={}", locked, lockKey);
            if (locked == null) {
                return false;
            } else {
                return locked;
            }
        } catch (Exception e) {
            log.error("Failed lock msg content={}", content, e);
            return false;
        }
    }

    /**
     * Maps the chatroom to its owner account through the mapper, then to that account's business
     * customer through the cache; a blank owner short-circuits to null.
     */
    private Long getOwnerBusinessCustomerId(String chatroomId) {
        String owner = wechatChatRoomMapper.queryOwnerByName(chatroomId);
        if (StringUtils.isBlank(owner)) {
            return null;
        }
        return wechatAccountCacheService.getBusinessCustomerId(owner);
    }

    /**
     * Parses the @ list, cleans the text, then offers the message to a chain of reply handlers.
     * The first handler that returns true ends processing.
     */
    public void text(final WechatMessage wechatMessage) {
        String wechatId = wechatMessage.getWechatId();
        String requestId = wechatMessage.getRequestId();
        String chatroomId = wechatMessage.getTalkerId();
        String chatroomTalkerId = wechatMessage.getChatroomTalkerId();
        final String message = wechatMessage.getMessage();

        // Business customer of the receiving bot, used to choose which bot answers an @ mention.
        final Long buId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        log.info("Receive text from group, requestId={}, chatroom={}, talkerId={}, message={}",
                wechatMessage.getRequestId(), chatroomId, chatroomTalkerId, message);

        // Parsed before cleaning because removeAtMembers needs the mentioned ids to strip them
        // from the text.
        List<String> atUsers = getAtUsersFromLvBuffer(requestId, wechatMessage.getLvbuffer());
        ReplyContextUtil.get().setAtUsers(atUsers);

        String text = wechatMessage.getMessage();
        // The raw message is kept as msg and the fully cleaned text as pureMsg, so later handlers
        // can use either.
        ReplyContextUtil.get().setMsg(text);
        // Three passes: service-side removal of the listed mentions, generic @ removal, then
        // removal of referred text.
        text = wechatMsgService.removeAtMembers(text, chatroomId, atUsers);
        text = MsgUtils.removeAtMembers(text);
        text = MsgUtils.removeReferredText(text);
        ReplyContextUtil.get().setPureMsg(text);

        // 接收设置的自动回复指令消息
        if (replyOptionHandler.recvGroupText(wechatMessage, text, atUsers)) {
            return;
        }

        // 如果消息是@机器人的，选择一个可用的机器人回复消息
        if (CollectionUtils.isNotEmpty(atUsers)) {
            String wid = replyMsgSendHelper.getAvailableBot(buId, atUsers, wechatId);
            if (wid == null) {
                atUsers = Collections.emptyList();
            } else {
                atUsers = Collections.singletonList(wid);
            }
        }

        // 引流群回复
        if (drainageGroupReplyHandler.recvGroupText(wechatMessage, text, atUsers)) {
            return;
        }

        // 群裂变回复逻辑处理
        if (fissionGroupReplyHandler.recvGroupText(wechatMessage, text, atUsers)) {
            return;
        }

        // 群关键词处理
        if (groupKeywordReplyHandler.recvText(wechatMessage, text, atUsers)) {
            return;
        }
    }

    /**
     * Cuts the first <msgsource>…</msgsource> element out of the buffer, maps it with the
     * inherited xmlMapper to AtUserList, and splits its at-user string on whitespace. A blank
     * buffer, missing tags, a parse error or an empty value all return an empty list.
     */
    private List<String> getAtUsersFromLvBuffer(String requestId, String lvBuffer) {
        List<String> atUsers = Collections.emptyList();
        if (StringUtils.isBlank(lvBuffer)) {
            log.info("lvbuffer is empty, requestId={}", requestId);
            return atUsers;
        }

        String elementStart = "<msgsource>";
        String elementEnd = "</msgsource>";

        int start = lvBuffer.indexOf(elementStart);
        // The closing tag is searched from the opening tag's position, so an earlier stray closing
        // tag is not matched; a missing opening tag gives -1 and is rejected below.
        int end = lvBuffer.indexOf(elementEnd, start);
        if (start < 0 || end < 0) {
            log.info("lvbuffer is not a valid xml, requestId={}, lvbuffer={}", requestId, lvBuffer);
            return atUsers;
        }

        // The end index is extended by the tag length so the closing tag is included and the XML
        // is well formed.
        String xml = lvBuffer.substring(start, end + elementEnd.length());
        AtUserList atUserList = null;
        try {
            atUserList = xmlMapper.readValue(xml, AtUserList.class);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed parsing lvBuffer, requestId={}, lvBuffer={}", requestId, lvBuffer, e);
            return atUsers;
        }

        if (atUserList == null || StringUtils.isBlank(atUserList.getAtUserList())) {
            return atUsers;
        }

        String wechatIdStr = atUserList.getAtUserList().trim();
        if (StringUtils.isNotBlank(wechatIdStr)) {
            // StringUtils.split without a separator splits on whitespace. Example: " wx1 wx2 "
            // trims and splits to [wx1, wx2]. Arrays.asList returns a fixed-size list.
            String[] arr = StringUtils.split(wechatIdStr);
            atUsers = Arrays.asList(arr);
        }

        return atUsers;
    }

    /**
     * Group images go only to the fission handler.
     */
    public void image(final WechatMessage wechatMessage) {
        log.info("Receive image from group, requestId={}, chatroom={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getTalkerId(), wechatMessage.getChatroomTalkerId());

        fissionGroupReplyHandler.recvGroupImage(wechatMessage);
    }

    public void onBecomeOwnerEvent(final WechatMessage wechatMessage) {
        log.info("Receive BecomeOwnerEvent from group, requestId={}, chatroom={}",
                wechatMessage.getRequestId(), wechatMessage.getTalkerId());
        // Passes the bot id, the chatroom and the message creation time on to the service.
        wechatMsgService.onBecomeOwnerEvent(wechatMessage.getWechatId(), wechatMessage.getTalkerId(),
                wechatMessage.getCreateTime());
    }

    /**
     * 新成员入群事件的处理逻辑
     */
    public void onJoinGroupEvent(final WechatMessage wechatMessage) {
        log.info("Receive JoinGroupEvent from group, requestId={}, chatroom={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getTalkerId(), wechatMessage.getChatroomTalkerId());

        // The owner flag was stored by dispatch; when it is false this method only logs and still
        // carries on.
        final ReplyContext ctx = ReplyContextUtil.get();
        // 非群主时仅记录日志，继续处理
        if (!ctx.isChatRoomOwner()) {
            log.info("Not chatroom owner. requestId={}", ctx.getRequestId());
        }

        // parse returns null for tips it does not recognize; only tips of type 1 or 2 go on.
        JoinGroupDto record = JoinGroupFactory.parse(wechatMessage);
        if (record == null) {
            log.info("ignore unknown tips, requestId={}", ctx.getRequestId());
            return;
        }

        // 只处理类型为1和2的入群提示
        if (record.getType() != 1 && record.getType() != 2) {
            log.info("ignore tips, requestId={}", ctx.getRequestId());
            return;
        }

        // The full parsed lists go into the context before filtering, and the filtered ids are
        // stored separately.
        ctx.setJoinGroupWechatIds(record.getMemberIds());
        ctx.setJoinGroupMemberList(record.getMemberList());

        // Copied so that removeIf does not alter the record's own list.
        List<String> memberIds = Lists.newArrayList(record.getMemberIds());
        // 排除空值、机器人和黑名单成员
        if (CollectionUtils.isNotEmpty(memberIds)) {
            // Drops blank ids, the business customer's robots and blacklisted members. The
            // filtered list is stored only when the parsed list was non-empty.
            memberIds.removeIf(memberId ->  StringUtils.isBlank(memberId) || wechatAccountCacheService.isRobot(ctx.getBusinessCustomerId(), memberId)
                    || blacklistCacheService.inBlacklist(ctx.getBusinessCustomerId(), memberId));
            ctx.setJoinGroupWithoutRobotWechatIds(memberIds);
        }

        if (CollectionUtils.isEmpty(memberIds)) {
            // 入群消息的新群成员均为机器人或在黑名单，直接略过
            log.info("No memberIds found, requestId={}. Maybe they are robot or in blacklist, buId={}, wechatIds={}",
                    ctx.getRequestId(), ctx.getBusinessCustomerId(), ctx.getJoinGroupWechatIds());
            return;
        }

        // 多台设备机器人负载均衡，同一时间仅在一台设备处理消息回调
        if (!locked(ctx.getBusinessCustomerId(), ctx.getChatroomId(), record.getMemberIds(), 5)) {
            log.info("Not locked, requestId={}, roomId={}", ctx.getRequestId(), ctx.getChatroomId());
            return;
        }

        // Runs for every accepted join before the reply chain, whatever the chain then does.
        this.marketingTrafficLevelHelper.onJoinGroup();

        // The order is drainage, fission, then the general joined reply; the first to return true
        // stops the rest.
        if (drainageGroupReplyHandler.onJoinGroup()) {
            return;
        }

        if (fissionGroupReplyHandler.onJoinGroup()) {
            return;
        }

        if (groupJoinedReplyHandler.onJoinGroup()) {
            return;
        }
    }

    /**
     * Parses the invite-verification XML and requires an inviter and at least one invitee. Only
     * robot inviters are auto-approved through WechatOpService, and the outcome is then reported
     * through the ack producer.
     */
    public void chatRoomAccessVerifyApplication(WechatMessage wechatMessage) {
        log.info("Receive ChatRoomAccessVerifyApplication from group, requestId={}, chatroom={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getTalkerId(), wechatMessage.getChatroomTalkerId());

        final String wechatId = wechatMessage.getWechatId();
        final String message = wechatMessage.getMessage();
        ChatRoomAccessVerify verify = null;
        try {
            verify = xmlMapper.readValue(message, ChatRoomAccessVerify.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("解析邀请入群申请失败, xml={}", message, e);
            return;
        }

        // Each missing level returns with a warning, so the chained getters further down need no
        // more null checks.
        if (verify.getVerifyApplication() == null) {
            log.warn("邀请入群申请xml信息不完整，无法获取邀请者的微信id, xml={}", message);
            return;
        }

        if (verify.getVerifyApplication().getLink() == null) {
            log.warn("邀请入群申请xml信息不完整，无法获取邀请者的微信id, xml={}", message);
            return;
        }

        String inviterUsername = verify.getVerifyApplication().getLink().getInviterUsername();
        if (StringUtils.isBlank(inviterUsername)) {
            log.warn("邀请入群申请xml信息不完整，无法获取邀请者的微信id, xml={}", message);
            return;
        }

        ChatRoomAccessVerify.MamberList memberList = verify.getVerifyApplication().getLink().getMemberList();
        if (Objects.isNull(memberList) || CollectionUtils.isEmpty(memberList.getMembers())) {
            log.warn("邀请入群申请xml信息不完整，被邀请人列表为空, xml={}", message);
            return;
        }

        // 如果发送邀请申请的用户不是机器人，则不自动通过
        if (!wechatAccountCacheService.isRobot(inviterUsername)) {
            log.info("邀请入群申请并非由机器人发送，不执行自动通过。inviterUsername={}", inviterUsername);
            return;
        }

        ApproveJoinGroupRequestS req = new ApproveJoinGroupRequestS();
        req.setMsgSvrId(wechatMessage.getMsgSvrId());
        req.setMessage(message);
        req.setWId(wechatId);
        try {
            BaseResponse<?> resp = wechatOpService.approveJoinGroup(req);
            // A non-zero code is only logged; the ack below still goes out and carries that code.
            if (resp.getCode() != 0) {
                log.warn("自动通过邀请入群验证失败. requestId={}, msgSrvId={}, message={}, resp={}",
                        wechatMessage.getRequestId(), wechatMessage.getMsgSvrId(), wechatMessage.getMessage(), resp);
            }
            buildAndSendApproveChatRoomAccessVerify(wechatId, inviterUsername, memberList, verify, resp);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("调用WechatOpService自动通过卡片加群失败, requestId={}, msgSrvId={}, message={}",
                    wechatMessage.getRequestId(), wechatMessage.getMsgSvrId(), wechatMessage.getMessage(), e);
        }
    }

    /**
     * The record holds approver, inviter, invited usernames collected into a set (duplicates
     * collapse) and the room name. It is serialized as JSON into an OpBaseResponse that copies
     * requestId, code (cast to int) and msg from the approval response and uses the invite-confirm
     * command type.
     */
    private void buildAndSendApproveChatRoomAccessVerify(String approveWechatId, String inviterUsername, ChatRoomAccessVerify.MamberList memberList, ChatRoomAccessVerify verify,  BaseResponse<?> resp) {
        ApproveJoinGroupRecordDto approveJoinGroupRecordDto = new ApproveJoinGroupRecordDto();
        approveJoinGroupRecordDto.setApproveWechatId(approveWechatId);
        approveJoinGroupRecordDto.setInviteWechatId(inviterUsername);
        approveJoinGroupRecordDto.setWechatIds(memberList.getMembers().stream().map(ChatRoomAccessVerify.Member::getUsername).collect(Collectors.toSet()));
        approveJoinGroupRecordDto.setChatRoomId(verify.getVerifyApplication().getRoomName());
        OpBaseResponse response = new OpBaseResponse();
        response.setRequestId(resp.getRequestId());
        response.setCode((int) resp.getCode());
        response.setMsg(resp.getMsg());
        response.setCmd(LogicConf._INVITE_CHATROOM_CONFIRM_RESPONSE_TYPE);
        response.setBody(JSON.toJSONString(approveJoinGroupRecordDto));
        ackMessageProducer.sendMessage(response);
        log.info("buildAndSendApproveChatRoomAccessVerify response:{}", JSON.toJSONString(response));
    }
}
