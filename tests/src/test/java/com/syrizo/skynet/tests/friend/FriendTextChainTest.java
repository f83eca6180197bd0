/*
 * Checks friend-chat replies end to end. Each test calls setUp to create a fresh business customer
 * and robot. It then writes keyword, setting, tag-label and fission-reward rows, reloads the
 * matching cache and polls until the cache sees the rows. After that it dispatches private text
 * messages and reads back the texts the robot sent. Because say returns every text sent to a
 * talker so far, the assertions index that list by how many replies came before.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.FriendKeywordTagLabelCacheService;

/**
 * The friend text chain: keyword tag labels, option menu and pick, fission reward code, keyword reply
 * (exact, fuzzy, several hits, dedup) and the default reply.
 */
class FriendTextChainTest extends FriendTestSupport {

    /**
     * Keyword cache that setUp reloads with newVersion and then polls with match until the rows
     * inserted by keyword are visible.
     */
    @Autowired
    private FriendKeywordCacheService friendKeywordCacheService;

    @Autowired
    private FriendKeywordTagLabelCacheService friendKeywordTagLabelCacheService;

    /**
     * Set by setUp; keyword, setting and say all use it, so every test must call setUp before
     * anything else.
     */
    private long bu;
    private String robot;

    /**
     * Writes one keyword reply of bu in three rows: the reply, its word list (comma separated, as
     * in "ship,deliver") and its link to robot. matchType 1 fires on the exact word, as with
     * "price". matchType 2 fires on a word inside the text, as when "when do you ship?" hits
     * "ship".
     */
    private void keyword(String desc, String reply, int matchType, String words) {
        long id = insert("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, REQUEST, MESSAGE, MERCHANT_ID) VALUES (2, 2, ?, ?, ?)",
                desc, text(reply), bu);
        jdbc.update("INSERT INTO logic_auto_reply_word (AUTO_REPLY_ID, KEY_WORD, TYPE, MERCHANT_ID) VALUES (?,?,?,?)", id, words, matchType, bu);
        jdbc.update("INSERT INTO logic_auto_reply_wechat (AUTO_REPLY_ID, WECHAT_ID, TYPE) VALUES (?, ?, 3)", id, robot);
    }

    private void setting(String name, String value) {
        jdbc.update("INSERT INTO setting (BUSINESS_CUSTOMER_ID, PARAM_NAME, PARAM_VALUE) VALUES (?,?,?)", bu, name, value);
    }

    /**
     * Returns every text the robot has sent this talker so far, not only the reply to this
     * message, so the n-th message's reply is at index n-1.
     */
    private List<String> say(String talker, String text) throws Exception {
        dispatch(message(robot, talker, 1, text));
        return texts(robot, talker);
    }

    /**
     * "please deliver" hits both type-2 replies ("deliver" is in both word lists), which produces
     * the numbered menu. "price" hits only the exact reply.
     */
    private void setUp() throws Exception {
        bu = newBu();
        robot = uid("wxid_robot");
        robot(robot, bu);
        defaultReply(robot, bu, "DEFAULT", text("default reply"));
        keyword("price list", "the price", 1, "price");
        keyword("shipping info", "ship in 3 days", 2, "ship,deliver");
        keyword("delivery time", "deliver by post", 2, "deliver");
        // The reload does not happen at once, so the test waits until "price" matches before
        // sending anything.
        friendKeywordCacheService.newVersion();
        assertTrue(await(10, () -> !friendKeywordCacheService.match(bu, robot, "price").isEmpty()));
    }

    @Test
    void keywordsMenuPickAndDefault() throws Exception {
        setUp();
        String talker = uid("wxid_friend");
        assertEquals(List.of("the price"), say(talker, "price"));
        assertEquals("ship in 3 days", say(talker, "when do you ship?").get(1));
        // Third message, so the menu is at index 2.
        String menu = say(talker, "please deliver").get(2);
        assertTrue(menu.startsWith("以下内容是否能够帮助到您？您可以回复数字选择："), menu);
        // The menu order is not fixed: if "2. delivery time" appears after the prompt, 2 picks it,
        // otherwise 1 does. For example, a menu ending in "1. shipping info" and "2. delivery
        // time" gives pick 2.
        int pick = menu.indexOf("2. delivery time") > 0 ? 2 : 1;
        assertEquals("deliver by post", say(talker, String.valueOf(pick)).get(3));
        // No keyword hits, so the default reply is sent.
        assertEquals("default reply", say(talker, "something else").get(4));
        // A bare number that picks no menu entry also falls back to the default reply.
        assertEquals("default reply", say(talker, "9").get(5));

        // several hits answered with the first one when the strategy says so
        setting("friendMultipleKeywordStrategy", "2");
        // A new talker starts with an empty reply list, and the earlier menu does not apply to
        // them.
        String other = uid("wxid_friend");
        List<String> replies = say(other, "please deliver");
        assertEquals(1, replies.size());
        // Which of the two hits is "first" is not fixed, so either answer is accepted.
        assertTrue(List.of("ship in 3 days", "deliver by post").contains(replies.get(0)), replies.get(0));
    }

    @Test
    void dedupWithinTheWindow() throws Exception {
        setUp();
        // Deduplication is on with a window of 60. The second "price" and "hello again" repeat a
        // reply already sent inside the window, so nothing is sent for them.
        setting("friendReplyDeduplicateEnabled", "1");
        setting("friendReplyDeduplicateTime", "60");
        String talker = uid("wxid_friend");
        say(talker, "price");
        say(talker, "price");
        say(talker, "hello");
        // Four messages give two texts: "the price" once and "default reply" once.
        assertEquals(List.of("the price", "default reply"), say(talker, "hello again"));
    }

    @Test
    void tagLabelAndRewardCode() throws Exception {
        setUp();
        // The room-group row id serves as the tag label's labelId.
        long group = insert("INSERT INTO wechat_chat_room_group (NAME, BUSINESS_CUSTOMER_ID) VALUES ('tag', ?)", bu);
        jdbc.update("INSERT INTO logic_auto_wechat_label (WECHAT_ID, LABEL_IDS, RTYPES_STR, MERCHANT_ID) VALUES (?,?,?,?)",
                robot, "[{\"labelId\":" + group + ",\"flowLevelId\":77}]", "1,3", bu);
        // Tag-label keyword "price" with type 1, so the same word triggers both the keyword reply
        // and the tagging.
        jdbc.update("INSERT INTO logic_auto_wechat_label_word (WECHAT_ID, KEY_WORD, TYPE, MERCHANT_ID) VALUES (?,?,1,?)",
                robot, "price", bu);
        friendKeywordTagLabelCacheService.newVersion();
        assertTrue(await(10, () -> !friendKeywordTagLabelCacheService.match(bu, robot, "price").isEmpty()));
        // Creates a fission plan of bu; the category and reward configs below hang off it.
        long fission = plan("fission_plan", bu);
        long category = insert("INSERT INTO fission_plan_category (FISSION_PLAN_ID, NAME) VALUES (?, 'c')", fission);
        // A unique signal, so only this test's configs answer it.
        String code = uid("CODE");
        config(category, 3, null, "{\"signal\":\"" + code + "\",\"wechatId\":\"" + robot
                + "\",\"rewardMessages\":[{\"type\":1,\"message\":\"your reward\"}]}", null);
        // another robot's reward under the same signal
        config(category, 3, null, "{\"signal\":\"" + code + "\",\"wechatId\":\"" + uid("wxid_robot")
                + "\",\"rewardMessages\":[{\"type\":1,\"message\":\"other reward\"}]}", null);
        // Drops the cached reward map so it cannot hide the two configs just inserted.
        redis.delete("skynet:fission_reward_map");

        String talker = uid("wxid_friend");
        // Tagging adds no text of its own; the talker still gets only the keyword reply.
        assertEquals(List.of("the price"), say(talker, "price"));
        // The talker now carries exactly one tag row with the label's group and flow level 77.
        assertEquals(List.of(Map.of("GROUP_ID", group, "FLOW_LEVEL_ID", 77L)),
                jdbc.queryForList("SELECT GROUP_ID, FLOW_LEVEL_ID FROM wechat_account_group_relation WHERE WECHAT_ID = ?", talker));
        // The signal is shared by two robots' configs, and this robot answers with its own reward.
        assertEquals("your reward", say(talker, code).get(1));
    }
}
