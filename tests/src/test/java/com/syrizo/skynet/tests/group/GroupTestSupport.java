package com.syrizo.skynet.tests.group;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * Rows and messages of the group jobs: a robot of a fresh business customer, group messages published to
 * the program's message topic.
 */
abstract class GroupTestSupport extends ProgramTest {

    @Autowired
    protected WechatAccountCacheService accounts;


    /** A fresh business customer per test. */
    protected final long buId = ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000);

    /** A robot account of {@link #buId}, in the account cache once it has reloaded. */
    protected String robot(int type) throws Exception {
        String robot = uid("wxid_bot");
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, NICK_NAME, TYPE, BUSINESS_CUSTOMER_ID) VALUES (?, ?, ?, ?)",
                robot, "bot", type, buId);
        accounts.newVersion();
        await(15, () -> accounts.isRobot(robot));
        return robot;
    }

    protected void setting(String name, String value) {
        jdbc.update("INSERT INTO setting (BUSINESS_CUSTOMER_ID, PARAM_NAME, PARAM_VALUE) VALUES (?, ?, ?)", buId, name, value);
    }

    /**
     * A running plan ("drainage" or "fission") of {@link #buId} with one category holding {@code room};
     * returns {plan id, category id}.
     */
    protected long[] planRoom(String kind, String room) {
        long plan = insert("INSERT INTO " + kind + "_plan (BUSINESS_CUSTOMER_ID, EFFECTIVE_START_TIME, EFFECTIVE_END_TIME)"
                + " VALUES (?, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY)", buId);
        long category = insert("INSERT INTO " + kind + "_plan_category (" + kind.toUpperCase() + "_PLAN_ID) VALUES (?)", plan);
        jdbc.update("INSERT INTO wechat_chat_room_group_relation (CHAT_ROOM_NAME, " + kind.toUpperCase()
                + "_CATEGORY_ID, STATUS) VALUES (?, ?, 1)", room, category);
        return new long[] {plan, category};
    }

    protected void marketConfig(long extendedId, int configType, String json) {
        jdbc.update("INSERT INTO market_reply_config (EXTENDED_ID, CONFIG_TYPE, JSON_TEXT) VALUES (?, ?, ?)",
                extendedId, configType, json);
    }

    protected static WechatMessage groupMessage(String robot, String room, String talker, int type, String text) {
        WechatMessage m = new WechatMessage();
        m.setRequestId(uid("req") + robot);
        m.setMsgSvrId(uid("svr"));
        m.setWechatId(robot);
        m.setTalkerId(room);
        m.setTalkerType(2);
        m.setChatroomTalkerId(talker);
        m.setType(type);
        m.setMessage(text);
        m.setIsSend(false);
        m.setCreateTime(new Date());
        return m;
    }

    /** Link pushes to {@code to} so far whose request mentions {@code text}. */
    protected static List<JsonNode> pushList(String to, String text) throws Exception {
        return linkCalls(c -> "push".equals(c.path("method").asText())
                && to.equals(c.path("args").path(0).path("to").asText())
                && c.toString().contains(text));
    }

    protected static long pushes(String to, String text) throws Exception {
        return pushList(to, text).size();
    }

    /** The welcome/fission message JSON of one text part. */
    protected static String textReply(String text) {
        return "{\"replyMessage\":[{\"type\":1,\"content\":\"" + text + "\",\"seq\":1}]}";
    }
}
