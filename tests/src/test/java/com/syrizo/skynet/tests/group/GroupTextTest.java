package com.syrizo.skynet.tests.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.cache.DrainageKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.FissionKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.GroupKeywordCacheService;

/**
 * Group text (F11): a keyword asked in a room gets the room's keyword reply from the robot, quoting the
 * question and @-ing the asker when the settings say so; several hits give a numbered menu and a number
 * picks from it; rooms of a running drainage or fission plan answer the plan's keywords.
 */
class GroupTextTest extends GroupTestSupport {

    @Autowired
    private GroupKeywordCacheService groupKeywords;

    @Autowired
    private DrainageKeywordCacheService drainageKeywords;

    @Autowired
    private FissionKeywordCacheService fissionKeywords;

    /** A keyword reply (relation 1 room, 3 batch, 4 drainage plan, 5 fission plan); returns its id. */
    private long keywordReply(int relationType, Long planId, String keyword, String answer) {
        long id = insert("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, MARKET_PLAN_ID, REQUEST, MESSAGE, MERCHANT_ID)"
                + " VALUES (2, ?, ?, ?, ?, ?)", relationType, planId, keyword, textReply(answer), buId);
        word(id, keyword, answer);
        return id;
    }

    private void word(long replyId, String keyword, String answer) {
        jdbc.update("INSERT INTO logic_auto_reply_word (AUTO_REPLY_ID, KEY_WORD, TYPE, REQUEST, MESSAGE, MERCHANT_ID)"
                + " VALUES (?, ?, 2, ?, ?, ?)", replyId, keyword, keyword + " question", textReply(answer), buId);
    }

    private void inRoom(long replyId, String room) {
        jdbc.update("INSERT INTO logic_auto_reply_wechat_room (AUTO_REPLY_ID, WECHAT_ROOM_NAME) VALUES (?, ?)", replyId, room);
    }

    @Test
    void keywordIsAnsweredByTheAtedOnlineRobotQuotingAndAtingTheAsker() throws Exception {
        String robot = robot(1);
        String helper = robot(1);
        String room = uid("room") + "@chatroom";
        String asker = uid("wxid_user");
        jdbc.update("INSERT INTO wechat_chat_room_relation (CHAT_ROOM_NAME, WECHAT_ID) VALUES (?, ?)", room, asker);
        jdbc.update("INSERT INTO wechat_alias_info (WECHAT_ID, NICK_NAME) VALUES (?, 'Amy'), (?, 'Helper')", asker, helper);
        setting("autoReplyContainsQuestion", "1");
        setting("autoReplyReplyCall", "1");
        inRoom(keywordReply(1, null, "price", "ten yuan"), room);
        groupKeywords.newVersion();
        assertTrue(await(15, () -> !groupKeywords.match(buId, room, "price").isEmpty()));

        WechatMessage message = groupMessage(robot, room, asker, 1, "@Helper\u2005what is the price");
        message.setLvbuffer("\u0001<msgsource><atuserlist><![CDATA[" + helper + "]]></atuserlist><membercount>3</membercount></msgsource>");
        publish(message);

        assertTrue(await(20, () -> pushes(room, "ten yuan") == 1));
        JsonNode push = pushList(room, "ten yuan").get(0).path("args").path(0);
        assertEquals(helper, push.path("wid").asText());
        assertEquals(asker, push.path("atMemberPushMessage").path("memberIds").path(0).asText());
        assertTrue(push.path("atMemberPushMessage").path("content").asText().startsWith("「 Amy: what is the price 」"), push.toString());
    }

    @Test
    void batchKeywordsHitTogetherGiveAMenuAndANumberPicksTheReply() throws Exception {
        String robot = robot(1);
        String room = uid("room") + "@chatroom";
        String asker = uid("wxid_user");
        long id = insert("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, MERCHANT_ID) VALUES (2, 3, ?)", buId);
        word(id, "fee", "fee answer");
        word(id, "cost", "cost answer");
        inRoom(id, room);
        groupKeywords.newVersion();
        assertTrue(await(15, () -> !groupKeywords.match(buId, room, "fee").isEmpty()));

        publish(groupMessage(robot, room, asker, 1, "fee and cost?"));
        assertTrue(await(20, () -> pushes(room, "1. ") == 1));
        String menu = pushList(room, "1. ").get(0).toString();
        String first = menu.contains("1. fee question") ? "fee answer" : "cost answer";

        publish(groupMessage(robot, room, asker, 1, "1"));
        assertTrue(await(20, () -> pushes(room, first) == 1));
    }

    @Test
    void roomsOfARunningDrainageOrFissionPlanAnswerThePlansKeywords() throws Exception {
        String robot = robot(1);
        String drainageRoom = uid("room") + "@chatroom";
        String fissionRoom = uid("room") + "@chatroom";
        String asker = uid("wxid_user");
        long drainagePlan = planRoom("drainage", drainageRoom)[0];
        long fissionPlan = planRoom("fission", fissionRoom)[0];
        marketConfig(drainagePlan, 5, "{\"isAutoReply\":1}");
        marketConfig(fissionPlan, 4, "{\"isAutoReply\":1}");
        keywordReply(4, drainagePlan, "course", "drainage course answer");
        keywordReply(5, fissionPlan, "course", "fission course answer");
        drainageKeywords.newVersion();
        fissionKeywords.newVersion();
        assertTrue(await(15, () -> !drainageKeywords.match(drainagePlan, "course").isEmpty()
                && !fissionKeywords.match(fissionPlan, "course").isEmpty()));

        publish(groupMessage(robot, drainageRoom, asker, 1, "which course"));
        publish(groupMessage(robot, fissionRoom, asker, 1, "which course"));

        assertTrue(await(20, () -> pushes(drainageRoom, "drainage course answer") == 1
                && pushes(fissionRoom, "fission course answer") == 1));
    }
}
