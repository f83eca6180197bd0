/*
 * Follows a friend from request to added. The request stores an auto-remark under a Redis key and
 * writes contact rows. The added event is either a type 10000 system text or the friend's own
 * greeting. It sends noteWechat with the remark, files the friend into groups, and queues welcome
 * messages in logic_interval_send_message. Group membership is read as a map of group id to flow
 * level, and Collectors.toMap throws if a group id appears twice.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A friend request pending, then the friend added: remark, groups and the welcome queued.
 */
class FriendJoinTest extends FriendTestSupport {

    /**
     * Messages are found through their member rows, so only those queued for this talker come
     * back, earliest SEND_TIME first.
     */
    private List<Map<String, Object>> queued(String robot, String talker) {
        return jdbc.queryForList("SELECT m.* FROM logic_interval_send_message m JOIN logic_interval_send_message_member mm"
                + " ON mm.INTERVAL_SEND_MESSAGE_ID = m.ID WHERE m.WECHAT_ID = ? AND mm.MEMBER_WECHAT_ID = ? ORDER BY m.SEND_TIME", robot, talker);
    }

    private Map<Long, Long> groups(String talker) {
        return jdbc.queryForList("SELECT GROUP_ID, FLOW_LEVEL_ID FROM wechat_account_group_relation WHERE WECHAT_ID = ?", talker)
                .stream().collect(Collectors.toMap(r -> ((Number) r.get("GROUP_ID")).longValue(),
                        r -> ((Number) r.get("FLOW_LEVEL_ID")).longValue()));
    }

    private long group(long buId) {
        return insert("INSERT INTO wechat_chat_room_group (NAME, BUSINESS_CUSTOMER_ID) VALUES ('tag', ?)", buId);
    }

    @Test
    void pendingThenAddedRemarksGroupsAndQueuesTheDrainageWelcome() throws Exception {
        String robot = uid("wxid_robot");
        String talker = uid("wxid_friend");
        robot(robot, 41);
        jdbc.update("INSERT INTO logic_auto_remark_friend_config (BUSINESS_CUSTOMER_ID, WECHAT_ID, FORMAT) VALUES (41, ?, ?)",
                robot, "${nickname}|${content}");
        long drainage = plan("drainage_plan", 41);
        long fission = plan("fission_plan", 41);
        long tagGroup = group(41);
        long friendGroup = group(41);
        // The type 64 and type 27 rows bind the two plans to robot. The type 63 row of the
        // drainage plan holds the tag group, level 7 and the welcome text.
        config(drainage, 64, robot, null, null);
        config(fission, 27, robot, null, null);
        config(drainage, 63, null, "{\"categoryTags\":[" + tagGroup + "],\"addFriendReplyMessages\":"
                + "[{\"type\":1,\"content\":\"drainage welcome\",\"seq\":1}]}", 7L);
        // TYPE 2 files the friend into friendGroup at level 8, so the expected groups are tagGroup
        // at 7 and friendGroup at 8.
        jdbc.update("INSERT INTO new_friend_group_config (BUSINESS_CUSTOMER_ID, WECHAT_ID, TYPE, GROUP_ID, FLOW_LEVEL_ID)"
                + " VALUES (41, ?, 2, ?, 8)", robot, friendGroup);

        dispatch(friendRequest(robot, talker, "Tom", "I am Tom"));
        String key = "skynet:auto_remark_friend:" + robot + ":" + talker;
        assertTrue(redis.opsForValue().get(key).contains("I am Tom"));
        // Right after the request, the contact rows of TYPE 3 and 4 both hold STATUS 1.
        assertEquals(List.of(Map.of("TYPE", 3, "STATUS", 1), Map.of("TYPE", 4, "STATUS", 1)), jdbc.queryForList(
                "SELECT TYPE, STATUS FROM market_wechat_contact WHERE WECHAT_ID = ? AND CONTACT_ID = ? ORDER BY TYPE", robot, talker));

        dispatch(message(robot, talker, 10000, "你已添加了Tom，现在可以开始聊天了。"));
        List<JsonNode> notes = linkCalls(c -> "noteWechat".equals(c.path("method").asText())
                && talker.equals(c.path("args").path(0).path("targetWid").asText()));
        assertEquals(1, notes.size());
        assertEquals("Tom|I am Tom", notes.get(0).path("args").path(0).path("comment").asText());
        // Once noteWechat is sent, the remark key is gone and the TYPE 3 contact row holds STATUS
        // 2.
        assertFalse(redis.hasKey(key));
        assertEquals(2, jdbc.queryForObject("SELECT STATUS FROM market_wechat_contact WHERE WECHAT_ID = ? AND CONTACT_ID = ?"
                + " AND TYPE = 3", Integer.class, robot, talker));
        assertEquals(Map.of(tagGroup, 7L, friendGroup, 8L), groups(talker));
        List<Map<String, Object>> queued = queued(robot, talker);
        assertEquals(1, queued.size());
        // Only the drainage welcome is queued, with REPLY_TYPE 4.
        assertEquals(4, queued.get(0).get("REPLY_TYPE"));
        assertTrue(queued.get(0).get("MESSAGE").toString().contains("drainage welcome"));

        // a request text holding the placeholder is put in once
        String amy = uid("wxid_friend");
        dispatch(friendRequest(robot, amy, "Amy", "x${content}"));
        // The preemptive timeout fails the test if handling the added event does not return within
        // 20 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> dispatch(message(robot, amy, 10000, "你已添加了Amy，现在可以开始聊天了。")));
        assertEquals("Amy|x${content}", linkCalls(c -> "noteWechat".equals(c.path("method").asText())
                && amy.equals(c.path("args").path(0).path("targetWid").asText())).get(0).path("args").path(0).path("comment").asText());
    }

    @Test
    void addedFriendGetsTheFissionOrTheAddFriendWelcomeQueued() throws Exception {
        String fissionRobot = uid("wxid_robot");
        String amy = uid("wxid_friend");
        robot(fissionRobot, 42);
        long fission = plan("fission_plan", 42);
        config(fission, 27, fissionRobot, null, null);
        // In a fission plan, the type 24 welcome is the only kind queued for a friend added by
        // system text, with REPLY_TYPE 5.
        config(fission, 24, null, "{\"addFriendReplyMessages\":[{\"type\":1,\"content\":\"fission welcome\",\"seq\":1}]}", null);
        dispatch(message(fissionRobot, amy, 10000, "你已添加了Amy，现在可以开始聊天了。"));
        assertEquals(Set.of(5), queued(fissionRobot, amy).stream().map(r -> r.get("REPLY_TYPE")).collect(Collectors.toSet()));

        // our request accepted (the friend's greeting): active add-friend group and the add-friend reply, split by its delay
        String robot = uid("wxid_robot");
        String bob = uid("wxid_friend");
        robot(robot, 42);
        long friendGroup = group(42);
        jdbc.update("INSERT INTO new_friend_group_config (BUSINESS_CUSTOMER_ID, WECHAT_ID, TYPE, GROUP_ID, FLOW_LEVEL_ID)"
                + " VALUES (42, ?, 1, ?, 9)", robot, friendGroup);
        // The add-friend reply has two parts, the second with delay 5. Both are queued as separate
        // rows, the first with REPLY_TYPE 12 and the later one holding "later".
        long reply = insert("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, MESSAGE, MERCHANT_ID) VALUES (3, 2, ?, 42)",
                "{\"replyMessage\":[{\"type\":1,\"content\":\"hello\",\"seq\":1},{\"type\":1,\"content\":\"later\",\"seq\":2,\"delay\":5}]}");
        jdbc.update("INSERT INTO logic_auto_reply_wechat (AUTO_REPLY_ID, WECHAT_ID, TYPE) VALUES (?, ?, 1)", reply, robot);
        // A type 1 greeting from the friend counts as the added event: it files bob at level 9 and
        // queues the reply instead of pushing it.
        dispatch(message(robot, bob, 1, "我通过了你的朋友验证请求，现在我们可以开始聊天了"));
        List<Map<String, Object>> queued = queued(robot, bob);
        assertEquals(2, queued.size());
        assertEquals(12, queued.get(0).get("REPLY_TYPE"));
        assertTrue(queued.get(1).get("MESSAGE").toString().contains("later"));
        assertEquals(Map.of(friendGroup, 9L), groups(bob));
        assertTrue(pushes(robot, bob).isEmpty());
        // the same event as the system message
        String cat = uid("wxid_friend");
        // The type 10000 form of the same event files cat into the same group at level 9.
        dispatch(message(robot, cat, 10000, "Cat已通过你的朋友验证请求，现在可以开始聊天了"));
        assertEquals(Map.of(friendGroup, 9L), groups(cat));
    }
}
