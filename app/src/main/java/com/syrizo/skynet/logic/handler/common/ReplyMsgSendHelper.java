/*
 * Sends automatic replies, either a numbered options menu or the content of a matched reply, to a
 * friend or into a chatroom. Each send method reads the thread's ReplyContext and asks
 * MsgDigestHelper whether the same reply was sent recently. If it was, the method returns true
 * without sending. Otherwise it pushes through PushMsgService and then records the digest. Option
 * sends also replace the stored reply options, so a later numeric answer can be resolved. Group
 * sends choose the sending account through getAvailableBot. A quoted copy of the asker's question
 * can be put ahead of a reply when a customer setting turns this on.
 */
package com.syrizo.skynet.logic.handler.common;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.wechat.dto.ChatRoomMember;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatContact;
import com.syrizo.skynet.api.service.enums.WechatAccountType;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomRelationMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatContactMapper;
import com.syrizo.skynet.logic.service.cache.ReplyOptionCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.logic.service.client.PushMsgService;
import com.syrizo.skynet.logic.service.common.SettingService;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplyMsgSendHelper {
    private static final Logger log = LoggerFactory.getLogger(ReplyMsgSendHelper.class);

    @Autowired
    private MsgDigestHelper msgDigestHelper;
    
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;

    @Autowired
    private ReplyOptionCacheService replyOptionCacheService;

    @Autowired
    private PushMsgService pushMsgService;
    
    @Autowired
    private SettingService settingService;
    
    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;
    
    @Autowired
    private WechatChatRoomRelationMapper wechatChatRoomRelationMapper;

    @Autowired
    private WechatContactMapper wechatContactMapper;

    /**
     * The digest is the SHA-1 of the full menu text, so only an identical menu is suppressed
     * within the window. A cached hit returns true, meaning the reply counts as handled. Only an
     * exception from the push makes it return false.
     */
    public boolean sendFriendOption(String text, List<CachedReplyMsg> matched) {
        log.info("send reply options with matched reply={}", matched);
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String talkerId = ctx.getTalkerId();
        Long businessCustomerId = ctx.getBusinessCustomerId();
        String content = replyOptionCacheService.buildOptions("以下内容是否能够帮助到您？您可以回复数字选择：", matched);
        String digest = SHA1Utils.digest(content);
        if (msgDigestHelper.isCached(digest)) {
            return true;
        }

        // Old options are cleared before pushing so a stale menu cannot be matched. The new ones
        // are stored only after the push, keyed by account and talker, together with the original
        // text.
        replyOptionCacheService.clearCache(ctx.getBusinessCustomerId(), ctx.getWechatId(), ctx.getTalkerId());
        try {
            pushMsgService.pushMessage(wechatId, talkerId, Integer.valueOf(AutoReplyMessageType.TEXT.getValue()), content, null);
        } catch (Exception e) {
            log.error("send message failed, requestId={}, message={}", ctx.getRequestId(), content, e);
            return false;
        }

        String redisKey = replyOptionCacheService.getReplyOptionKey(businessCustomerId, wechatId, talkerId);
        replyOptionCacheService.cache(redisKey, wechatId, businessCustomerId, text, matched);
        msgDigestHelper.cache(digest);
        
        return true;
    }
    
    /**
     * The dedup key is the keyword when one is given, otherwise the stored digest of the reply.
     * With a keyword, any reply to that keyword is suppressed within the window. An empty parsed
     * reply returns false and records no digest.
     */
    public boolean sendFriendMsg(String question, String keyword, CachedReplyMsg cachedReplyMsg) {
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String talkerId = ctx.getTalkerId();
        Long businessCustomerId = ctx.getBusinessCustomerId();
        
        String digest = keyword;
        if (digest == null) {
            digest = cachedReplyMsg.getDigest();
        }
        
        if (msgDigestHelper.isCached(digest)) {
            return true;
        }
        
        String replyMessage = cachedReplyMsg.getMsg();
        ReplyMessageDto replyMessageDto = this.replyMessageDtoService.toReplyMessageDto(replyMessage);
        List<CommonMessage> replyMsgList = replyMessageDto.getReplyMessage();
        if (CollectionUtils.isEmpty(replyMsgList)) {
            log.warn("No reply message found: result={}", replyMessage);
            return false;
        }

        // The friend-specific setting is used here. The quote is added only when the question is
        // not blank and the contact exists.
        boolean isReferText = settingService.isReferFriendText(businessCustomerId);
        if (isReferText) {
            String ref = this.buildFriendRefText(wechatId, talkerId, question);
            if (StringUtils.isNotBlank(ref)) {
                this.addReferText(ref, replyMsgList);
            }
        }

        // flag becomes true once any part is pushed. A part that throws is logged and the loop
        // moves on. The pause runs only after a successful push and never after the last part.
        boolean flag = false;
        int size = replyMsgList.size();
        for (int i=0; i<size; ++i) {
            CommonMessage item = replyMsgList.get(i);
            Integer type = item.getType();
            boolean pushed = false;
            try {
                pushed = pushMsgService.pushMessage(wechatId, talkerId, type, item.getContent(), null);
                if (!flag && pushed) {
                    flag = true;
                }
            } catch (Exception e) {
                log.error("send message failed, requestId={}, message={}", ctx.getRequestId(), item, e);
                e.printStackTrace();
            }

            if (pushed && i < (size - 1)) {
                this.pushMsgService.sleep();
            }
        }

        // Recorded after the loop whatever flag ends as, so a repeat within the window is skipped.
        msgDigestHelper.cache(digest);
        return flag;
    }

    private String buildFriendRefText(String wechatId, String talkerId, String question) {
        // Returns null for a blank question or an unknown contact, and the caller then adds no
        // quote. A nickname "nick" and question "price?" give "「 nick: price? 」", a newline and
        // the dashed divider.
        if (StringUtils.isBlank(question)) {
            return null;
        }

        WechatContact contact = wechatContactMapper.getContact(wechatId, talkerId);
        if (contact == null) {
            log.warn("Wechat contact not found, wechatId={}, talkerId={}", wechatId, talkerId);
            return null;
        }

        String nickname = contact.getNickname();
        return String.format(REF_FORMAT, nickname, question);
    }

    /**
     * 群里需要选项回复
     */
    public boolean sendGroupOption(List<String> preferredWechatIds, String text, List<CachedReplyMsg> matched) {
        // The options menu for a chatroom. When isAtMember is on, the menu mentions the asker.
        // When needAtRobot is on, the title asks users to @ the bot before answering. The options
        // are stored under the chatroom and asker together with the account that actually sent
        // them, which may differ from the context's account.
        log.info("send reply options with matched reply={}", matched);
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String chatroomId = ctx.getChatroomId();
        String chatroomTalkerId = ctx.getTalkerId();
        Long businessCustomerId = ctx.getBusinessCustomerId();
        List<String> memberIds = null;
        boolean isAtMember = settingService.isAtMember(businessCustomerId);
        if (isAtMember) {
            memberIds = Collections.singletonList(chatroomTalkerId);
        }

        String title;
        boolean needAtRobot = settingService.needAtRobot(businessCustomerId);
        if (needAtRobot) {
            title = "以下内容是否能够帮助到您？您可以@我并回复以下数字选择：";
        } else {
            title = "以下内容是否能够帮助到您？您可以回复以下数字选择：";
        }

        String content = replyOptionCacheService.buildOptions(title, matched);
        String digest = SHA1Utils.digest(content);
        if (msgDigestHelper.isCached(digest)) {
            return true;
        }

        // This can be null when needAtRobot is on and no online preferred robot is found. The
        // method then gives up before clearing any stored options.
        String wId = getAvailableBot(businessCustomerId, preferredWechatIds, wechatId);
        if (wId == null) {
            log.info("Need @robot, but not found any online bots, preferredWechatIds={}", preferredWechatIds);
            return false;
        }

        // The chatroom id takes the place of the account id here and in the key below, so each
        // asker in a chatroom has separate options.
        replyOptionCacheService.clearCache(ctx.getBusinessCustomerId(), chatroomId, chatroomTalkerId);
        try {
            pushMsgService.pushMessage(wId, chatroomId, Integer.valueOf(AutoReplyMessageType.TEXT.getValue()), content, memberIds);
        } catch (Exception e) {
            log.error("send message failed, requestId={}, message={}", ctx.getRequestId(), content, e);
            return false;
        }

        String redisKey = replyOptionCacheService.getReplyOptionKey(businessCustomerId, chatroomId, chatroomTalkerId);
        replyOptionCacheService.cache(redisKey, wId, businessCustomerId, text, matched);
        msgDigestHelper.cache(digest);
        return true;
    }

    /**
     * Same flow as sendFriendMsg. Here the sending account is chosen before the reply is parsed,
     * and the group quote setting is used. The keyword, or else the reply digest, again serves as
     * the dedup key for the shared chatroom hash.
     */
    public boolean sendGroupMsg(List<String> preferredWechatIds, String question, String keyword, CachedReplyMsg cachedReplyMsg) {
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String chatroomId = ctx.getChatroomId();
        String memberId = ctx.getTalkerId();
        Long businessCustomerId = ctx.getBusinessCustomerId();
        String digest = keyword;
        if (digest == null) {
            digest = cachedReplyMsg.getDigest();
        }
        
        if (msgDigestHelper.isCached(digest)) {
            return true;
        }

        String replyMessage = cachedReplyMsg.getMsg();
        String wid = getAvailableBot(businessCustomerId, preferredWechatIds, wechatId);
        if (wid == null) {
            log.info("Need @robot, but not found any online bots, preferredWechatIds={}", preferredWechatIds);
            return false;
        }

        ReplyMessageDto replyMessageDto = this.replyMessageDtoService.toReplyMessageDto(replyMessage);
        List<CommonMessage> replyMsgList = replyMessageDto.getReplyMessage();
        if (CollectionUtils.isEmpty(replyMsgList)) {
            log.warn("No reply message found: result={}", cachedReplyMsg);
            return false;
        }

        boolean isReferText = settingService.isReferText(businessCustomerId);
        if (isReferText) {
            String referText = this.buildGroupRefText(chatroomId, memberId, question);
            if (StringUtils.isNotBlank(referText)) {
                addReferText(referText, replyMsgList);
            }
        }

        // A singleton list naming the asker, passed as the mention list for the push.
        boolean isAtMember = settingService.isAtMember(businessCustomerId);
        List<String> memberIds = null;
        if (isAtMember) {
            memberIds = Lists.newArrayList(memberId);
        }

        boolean flag = false;
        int size = replyMsgList.size();
        for (int i=0; i<size; ++i) {
            CommonMessage message = replyMsgList.get(i);
            Integer type = message.getType();
            String content = message.getContent();
            boolean pushed = false;
            try {
                pushed = pushMsgService.pushMessage(wid, chatroomId, type, content, memberIds);
                if (!flag && pushed) {
                    flag = true;
                }
            } catch (Exception e) {
                log.error("send message failed, requestId={}, message={}", ctx.getRequestId(), message, e);
                e.printStackTrace();
            }

            // Only the first successfully pushed part carries the mention. If that push fails, the
            // mention moves on to the next part.
            if (pushed && memberIds != null) {
                memberIds = null;
            }

            if (pushed && i < (size - 1)) {
                this.pushMsgService.sleep();
            }
        }

        msgDigestHelper.cache(digest);
        return flag;
    }

    /**
     * The caller must pass a non-empty list, since item 0 is read. A text first part gets the
     * quote plus a newline put in front of its content. Any other first part gets a new text part
     * with seq 0 inserted ahead of it. The list is modified in place.
     */
    private void addReferText(String refText, List<CommonMessage> replyMsgList) {
        CommonMessage firstMsg = replyMsgList.get(0);
        if (Objects.equal(firstMsg.getType(), AutoReplyMessageType.TEXT.getValue())) {
            // 拼消息
            firstMsg.setContent(refText + "\n" + firstMsg.getContent());
        } else {
            // 构建消息
            CommonMessage msg = new CommonMessage();
            msg.setType(AutoReplyMessageType.TEXT.getValue());
            msg.setContent(refText);
            msg.setSeq(0);
            replyMsgList.add(0, msg);
        }
    }
    
    /**
     * Two placeholders, nickname then question, wrapped in corner brackets and followed by a
     * newline and a dashed divider.
     */
    public static String REF_FORMAT = "「 %s: %s 」\n- - - - - - - - - - - - - - -";

    private String buildGroupRefText(String chatroomId, String memberId, String question) {
        // Returns null when the member is not found. Unlike the friend version, a blank question
        // is not checked here.
        ChatRoomMember member = wechatChatRoomRelationMapper.getChatRoomMember(chatroomId, memberId);
        if (member == null) {
            log.warn("Chatroom member not found, chatroomId={}, memberId={}", chatroomId, memberId);
            return null;
        }

        String nickname = member.getNickname();
        return String.format(REF_FORMAT, nickname, question);
    }

    /**
     * Candidates are narrowed in order: to robot accounts, then without ATMOSPHERE_ROBOT accounts,
     * then by online status. The first online one wins. Any empty stage falls back to the
     * context's account, or to null when needAtRobot is on, because another robot's reply would
     * then be invalid. For example, if robots a and b survive and only b is online, b is returned.
     * If neither is online, the fallback is returned.
     */
    public String getAvailableBot(Long businessCustomerId, List<String> preferredWechatIds, String wechatId) {
        // 获取配置，是否一定要AT机器人
        boolean needAtRobot = settingService.needAtRobot(businessCustomerId);
        if (needAtRobot) {
            // 一定要AT机器人，意味着使用其他机器人无效，此处直接传null
            wechatId = null;
        }
        // 优先选择是机器人的
        preferredWechatIds = wechatAccountCacheService.queryRobotWechatIds(businessCustomerId, preferredWechatIds);
        if (CollectionUtils.isEmpty(preferredWechatIds)) {
            return wechatId;
        }
        wechatAccountCacheService.removeByType(preferredWechatIds, WechatAccountType.ATMOSPHERE_ROBOT);
        if (CollectionUtils.isEmpty(preferredWechatIds)) {
            return wechatId;
        }
        // 在线的机器人
        List<WechatStatusInfo> result = pushMsgService.queryWechatStatus(preferredWechatIds);
        if (CollectionUtils.isEmpty(result)) {
            return wechatId;
        }

        // This is the first online entry in the order queryWechatStatus returns.
        Optional<WechatStatusInfo> frist = result.stream().filter(it -> it.isOnline()).findFirst();
        if (frist.isPresent()) {
            String preferred = frist.get().getWId();
            log.info("use preferred wechatId={}", preferred);
            return preferred;
        }
        return wechatId;
    }
}
