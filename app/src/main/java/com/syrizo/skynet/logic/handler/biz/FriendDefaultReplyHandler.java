/*
 * Sends the configured automatic reply for a friend message of a given kind: default text, image,
 * video, voice or file. Each public method passes its FriendMsgReplyType to reply. reply reads the
 * wechat id, business customer id and plain message text from the thread's ReplyContext, loads the
 * matching reply row and hands it to ReplyMsgSendHelper. A missing row, a null or 0 enabled flag,
 * or a blank message returns false before anything is sent; otherwise the helper's result is
 * returned.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.handler.common.ReplyMsgSendHelper;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FriendDefaultReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendDefaultReplyHandler.class);

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;

    @Autowired
    private ReplyMsgSendHelper replyMsgSendHelper;

    /**
     * 默认回复
     */
    public boolean defaultReply() {
        // Used for messages that match no more specific reply kind.
        return reply(FriendMsgReplyType.DEFAULT);
    }

    /**
     * 接收图片
     */
    public boolean recvImage() {
         return reply(FriendMsgReplyType.IMAGE);
    }
    
    /**
     * 接收视频
     */
    public boolean recvVideo() {
        return reply(FriendMsgReplyType.VIDEO);
    }

    /**
     * 接收语音
     */
    public boolean recvVoice() {
        return reply(FriendMsgReplyType.VOICE);
    }

    /**
     * 接收文件
     */
    public boolean recvFile() {
        return reply(FriendMsgReplyType.FILE);
    }

    /**
     * Needs a ReplyContext bound to the current thread; the message type only selects which
     * configured reply row is loaded.
     */
    private boolean reply(FriendMsgReplyType msgType) {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("default reply on msgType={}, requestId={}", msgType, ctx.getRequestId());

        String wechatId = ctx.getWechatId();
        String text = ctx.getPureMsg();
        Long businessCustomerId = ctx.getBusinessCustomerId();

        // msgType.getDesc() is the value used to find the reply row for this kind.
        LogicAutoReply reply = logicAutoReplyMapper.selectFriendDefaultReply(wechatId, businessCustomerId, msgType.getDesc());
        if (reply == null) {
            return false;
        }

        // A null flag is treated the same as 0, so a row must be enabled explicitly.
        if (reply.getEnabled() == null || reply.getEnabled() == 0) {
            log.info("Auto reply is disabled for businessCustomerId={}, wechatId={}", businessCustomerId, wechatId);
            return false;
        }

        String message = reply.getMessage();
        if (StringUtils.isBlank(message)) {
            log.warn("Auto reply message is blank, replyId={}", reply.getId());
            return false;
        }

        CachedReplyMsg dto = new CachedReplyMsg();
        dto.setReplyId(reply.getId());
        dto.setMsg(reply.getMessage());

        // A stored digest is reused. Otherwise one is computed from the message text by
        // SHA1Utils.digest, so the same message always yields the same digest.
        if (StringUtils.isNotBlank(reply.getDigest())) {
            dto.setDigest(reply.getDigest());
        } else {
            dto.setDigest(SHA1Utils.digest(reply.getMessage()));
        }
        
        // 发送消息
        return replyMsgSendHelper.sendFriendMsg(text, null, dto);
    }
}
