/*
 * Each test writes rows with plain JDBC under a random merchant id, triggers a version change, and
 * then polls a logic cache service for up to 8 s until the new rows show through. The first test
 * triggers the change with the manager-side service call. The second deletes the Redis version
 * key, so no service call is made and nothing else marks the tables as changed.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
import com.syrizo.skynet.manager.common.service.LogicCacheService;

/**
 * The VersionedCache caches reload within one 5 s refresh when their Redis version key changes: the
 * manager's LogicCacheService bump reaches the logic's blacklist, and an expired (missing) key starts a
 * new version that reloads rows written straight to the tables.
 */
class VersionedCacheTest extends ReplyTestSupport {

    @Autowired
    private BlacklistCacheService blacklistCacheService;

    @Autowired
    private FriendKeywordCacheService friendKeywordCacheService;

    @Autowired
    private LogicCacheService managerCacheService;

    /**
     * The key name is the configured prefix joined directly to the friend-reply version name, with
     * no separator, so it must match the key the logic cache watches.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.friendReplyVersion}")
    private String friendReplyVersionKey;

    @Test
    void managerBlacklistBumpReloadsTheLogicBlacklist() throws Exception {
        long buId = buId();
        String friend = "wxid_f" + uid();
        jdbc.update("INSERT INTO collect_black_list (BUSINESS_CUSTOMER_ID, WECHAT_ID) VALUES (?, ?)", buId, friend);
        // The blacklist row is committed before the bump, so the reload that the bump causes can
        // already read it.
        managerCacheService.newBlacklistVersion();
        assertTrue(await(8, () -> blacklistCacheService.inBlacklist(buId, friend)));
    }

    @Test
    void expiredVersionKeyReloadsRowsWrittenToTheTables() throws Exception {
        long buId = buId();
        String robot = "wxid_bot" + uid();
        // The reply row, its keyword 'w' and its robot link (TYPE 3) are all inserted before the
        // key is deleted, so the single reload that follows sees the complete rule.
        jdbc.update("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, REQUEST, MESSAGE, MERCHANT_ID)"
                + " VALUES (2, 2, 'q', '{\"replyMessage\":[{\"type\":1,\"content\":\"a\",\"seq\":1,\"delay\":0}]}', ?)", buId);
        // queryForObject throws unless exactly one row matches, and a random merchant id keeps
        // this test's reply row apart from others.
        Long id = jdbc.queryForObject("SELECT ID FROM logic_auto_reply WHERE MERCHANT_ID = ?", Long.class, buId);
        jdbc.update("INSERT INTO logic_auto_reply_word (AUTO_REPLY_ID, KEY_WORD, TYPE) VALUES (?, 'w', 1)", id);
        jdbc.update("INSERT INTO logic_auto_reply_wechat (AUTO_REPLY_ID, WECHAT_ID, TYPE) VALUES (?, ?, 3)", id, robot);
        redis.delete(friendReplyVersionKey);
        // An empty match keeps the poll going, and a non-empty one shows the reload picked up all
        // three tables for this merchant and robot.
        assertTrue(await(8, () -> !friendKeywordCacheService.match(buId, robot, "w").isEmpty()));
    }
}
