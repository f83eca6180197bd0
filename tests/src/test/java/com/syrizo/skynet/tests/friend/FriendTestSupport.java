package com.syrizo.skynet.tests.friend;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dispatcher.WechatMessageDispatcher;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * Rows, messages and link-log reads shared by the friend-path tests.
 */
abstract class FriendTestSupport extends ProgramTest {

    @Autowired
    protected WechatAccountCacheService wechatAccountCacheService;

    @Autowired
    protected WechatMessageDispatcher wechatMessageDispatcher;

    /** A business customer id of its own for this run (settings are kept per business customer). */
    protected static long newBu() {
        return 100000 + (long) (Math.random() * 1_000_000_000L);
    }

    /** A robot account row of business customer buId, loaded into the account cache as the program does. */
    protected void robot(String wechatId, long buId) throws Exception {
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, NICK_NAME, BUSINESS_CUSTOMER_ID) VALUES (?,?,?)",
                wechatId, "robot " + wechatId, buId);
        wechatAccountCacheService.newVersion();
        await(10, () -> wechatAccountCacheService.getBusinessCustomerId(wechatId) != null);
    }

    /** A friend default reply (request DEFAULT, IMAGE, ...) of robot wechatId whose parts are text. */
    protected long defaultReply(String wechatId, long buId, String request, String json) {
        jdbc.update("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, REQUEST, MESSAGE, MERCHANT_ID) "
                + "VALUES (4, 2, ?, ?, ?)", request, json, buId);
        long id = jdbc.queryForObject("SELECT MAX(ID) FROM logic_auto_reply", Long.class);
        jdbc.update("INSERT INTO logic_auto_reply_wechat (AUTO_REPLY_ID, WECHAT_ID, TYPE) VALUES (?,?,3)", id, wechatId);
        return id;
    }

    /** A plan (drainage_plan or fission_plan) of business customer buId in effect now. */
    protected long plan(String table, long buId) {
        return insert("INSERT INTO " + table + " (NAME, BUSINESS_CUSTOMER_ID, EFFECTIVE_START_TIME, EFFECTIVE_END_TIME)"
                + " VALUES ('plan', ?, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY)", buId);
    }

    protected long config(long extendedId, int type, String wechatId, String json, Long levelId) {
        return insert("INSERT INTO market_reply_config (EXTENDED_ID, CONFIG_TYPE, WECHAT_ID, JSON_TEXT, LEVEL_ID)"
                + " VALUES (?,?,?,?,?)", extendedId, type, wechatId, json, levelId);
    }

    protected static String text(String content) {
        return "{\"replyMessage\":[{\"type\":1,\"content\":\"" + content + "\",\"seq\":1}]}";
    }

    protected static WechatMessage message(String wechatId, String talkerId, int type, String text) {
        WechatMessage m = new WechatMessage();
        m.setRequestId(uid("req"));
        m.setMsgSvrId(uid("svr"));
        m.setWechatId(wechatId);
        m.setTalkerId(talkerId);
        m.setTalkerType(1);
        m.setType(type);
        m.setMessage(text);
        m.setIsSend(false);
        m.setCreateTime(new Date());
        return m;
    }

    /** Hands the message to the dispatcher on this thread, with the context the consumer sets. */
    protected void dispatch(WechatMessage message) {
        ReplyContext ctx = ReplyContextUtil.get();
        ctx.setRequestId(message.getRequestId());
        ctx.setMsgSvrId(message.getMsgSvrId());
        ctx.setWechatId(message.getWechatId());
        ctx.setTalkerType(message.getTalkerType());
        ctx.setCreateTime(message.getCreateTime());
        try {
            wechatMessageDispatcher.dispatch(message);
        } finally {
            ReplyContextUtil.remove();
        }
    }

    /** A friend request as the phones report it (type 1, the request in the attributes of msg). */
    protected static WechatMessage friendRequest(String wechatId, String talkerId, String nick, String content) {
        WechatMessage m = message(wechatId, talkerId, 1, "<msg fromusername=\"" + talkerId + "\" fromnickname=\"" + nick
                + "\" content=\"" + content + "\" scene=\"30\" ticket=\"v4_ticket\" opcode=\"2\" chatroomusername=\"\""
                + " sharecardusername=\"\" sourceusername=\"\"/>");
        m.setTicket("v4_ticket");
        return m;
    }

    /** The texts pushed from robot to talker, in order. */
    protected static List<String> texts(String from, String to) throws Exception {
        return pushes(from, to).stream().map(c -> c.path("args").path(0).path("textPushMessage").path("content").asText())
                .collect(java.util.stream.Collectors.toList());
    }

    /** The pushes the link stand-in logged from robot to talker. */
    protected static List<JsonNode> pushes(String from, String to) throws Exception {
        return linkCalls(c -> "push".equals(c.path("method").asText())
                && from.equals(c.path("args").path(0).path("wid").asText())
                && to.equals(c.path("args").path(0).path("to").asText()));
    }
}
