package com.syrizo.skynet.tests.reply;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * Helpers of the reply tests: a robot account of a fresh merchant, WeChat messages published to the
 * program's topic, and the pushes the link stand-in logged.
 */
abstract class ReplyTestSupport extends ProgramTest {


    @Autowired
    protected WechatAccountCacheService wechatAccountCacheService;

    protected static String uid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** A robot account of a new merchant, loaded into the account cache. */
    protected String robot(long buId) throws Exception {
        String wechatId = "wxid_bot" + uid();
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, NICK_NAME, TYPE, USER_ID, BUSINESS_CUSTOMER_ID) VALUES (?, ?, 1, 1, ?)",
                wechatId, "bot " + wechatId, buId);
        wechatAccountCacheService.newVersion();
        if (!await(12, () -> Long.valueOf(buId).equals(wechatAccountCacheService.getBusinessCustomerId(wechatId)))) {
            throw new IllegalStateException("account cache did not reload");
        }
        return wechatId;
    }

    protected static long buId() {
        return 100000L + (long) (Math.random() * 1_000_000_000L);
    }

    protected static AutoReplyMessageDto text(String text) {
        AutoReplyMessageDto m = new AutoReplyMessageDto();
        m.setType(AutoReplyMessageType.TEXT.getValue());
        m.setMessage(text);
        return m;
    }

    /** Publishes a WeChat message to the program's topic. */
    protected void publish(String wechatId, String talkerId, Integer talkerType, String chatroomTalkerId, int type, String text)
            throws Exception {
        WechatMessage msg = new WechatMessage();
        msg.setRequestId(uid());
        msg.setMsgSvrId(uid());
        msg.setWechatId(wechatId);
        msg.setTalkerId(talkerId);
        msg.setTalkerType(talkerType);
        msg.setChatroomTalkerId(chatroomTalkerId);
        msg.setType(type);
        msg.setMessage(text);
        msg.setIsSend(false);
        msg.setCreateTime(new Date());
        publish(msg);
    }

    /** True when, within 20 s, a push to {@code to} carrying {@code text} was logged. */
    protected static boolean pushed(String to, String text) throws Exception {
        return await(20, () -> linkCalls(call -> "push".equals(call.path("method").asText())
                && call.path("args").toString().contains(to) && call.path("args").toString().contains(text)).size() > 0);
    }
}
