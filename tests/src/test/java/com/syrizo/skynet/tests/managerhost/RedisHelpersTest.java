/*
 * Tests the manager's Redis helpers against a live Redis through the program's Spring context. It
 * checks that bumping cache versions makes the logic's wechat-account and blacklist caches pick up
 * rows inserted straight into the database. It also checks the distributed lock and LockUtil job
 * locks with their retries and expiry, RedisUtil's value and hash calls, and that IdGenerator's
 * ids come from one counter. Every key and id carries a random suffix, so runs that share the same
 * Redis and database do not see each other's data.
 */
package com.syrizo.skynet.tests.managerhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.google.common.collect.Lists;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.manager.common.component.RedisDistributedLock;
import com.syrizo.skynet.manager.common.service.LogicCacheService;
import com.syrizo.skynet.manager.common.utils.IdConvertUtils;
import com.syrizo.skynet.manager.common.utils.IdGenerator;
import com.syrizo.skynet.manager.common.utils.LockUtil;
import com.syrizo.skynet.manager.common.utils.RedisUtil;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * The manager's Redis helpers against the Redis host: cache versions that the logic's caches read,
 * the distributed lock, RedisUtil and IdGenerator.
 */
class RedisHelpersTest extends ProgramTest {

    /**
     * Eight characters of a random UUID, drawn anew for each test instance, so each test method
     * uses its own keys.
     */
    private final String s = UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private LogicCacheService logicCacheService;
    @Autowired
    private WechatAccountCacheService wechatAccountCache;
    @Autowired
    private BlacklistCacheService blacklistCache;
    @Autowired
    private RedisDistributedLock lock;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private IdGenerator idGenerator;

    @Test
    void newVersionsMakeTheLogicCachesReload() throws Exception {
        // Taking nanoTime modulo one billion gives a customer id below 1,000,000,000 that differs
        // between runs.
        long customer = System.nanoTime() % 1_000_000_000L;
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, BUSINESS_CUSTOMER_ID) VALUES (?, ?)", "wxid_acc" + s, customer);
        jdbc.update("INSERT INTO collect_black_list (BUSINESS_CUSTOMER_ID, WECHAT_ID) VALUES (?, ?)", customer, "wxid_black" + s);
        // Right after the inserts both caches still answer false, which shows they read cached
        // state rather than the tables.
        assertFalse(wechatAccountCache.isRobot("wxid_acc" + s));
        assertFalse(blacklistCache.inBlacklist(customer, "wxid_black" + s));

        // Only the version bumps differ between the false answers above and the true answers
        // awaited below.
        logicCacheService.newWechatAccountVersion();
        logicCacheService.newBlacklistVersion();
        assertTrue(await(15, () -> wechatAccountCache.isRobot(customer, "wxid_acc" + s)));
        assertTrue(await(15, () -> blacklistCache.inBlacklist(customer, "wxid_black" + s)));
    }

    @Test
    void lockRetriesExpiresAndUnlocks() throws Exception {
        String key = "lock_" + s;
        // The lock is stored under the "skynet:" prefix; judging by the calls below, the arguments
        // are retries, expiry in seconds and sleep in milliseconds.
        lock.lock(key, "", 0, 1, 10);
        assertTrue(redis.hasKey("skynet:" + key));
        // held: no retry fails at once; two retries sleep three times, then fail
        assertThrows(BusinessException.class, () -> lock.lock(key, "", 0, 1, 10));
        long start = System.currentTimeMillis();
        assertThrows(BusinessException.class, () -> lock.lock(key, "", 2, 1, 100));
        assertTrue(System.currentTimeMillis() - start >= 300);
        // retrying outlasts the 1 s expiry
        lock.lock(key, "", 50, 60, 100);
        // Unlocking deletes the key, so the next lock with zero retries succeeds at once.
        lock.unlock(key);
        lock.lock(key, "", 0, 60, 10);
        lock.unlock(key);
        assertFalse(redis.hasKey("skynet:" + key));

        // LockUtil stores its key as "skynet:SKY_JOB_" plus the name; a second tryLock on a held
        // name returns false instead of throwing.
        assertTrue(LockUtil.tryLock("Job" + s));
        assertFalse(LockUtil.tryLock("Job" + s));
        long ttl = redis.getExpire("skynet:SKY_JOB_Job" + s);
        // getExpire returns seconds; the lower bound above 50 leaves room for time spent since the
        // lock was taken under a default expiry of at most 60.
        assertTrue(ttl > 50 && ttl <= 60);
        LockUtil.unLock("Job" + s);
        assertTrue(LockUtil.tryLockWithExpireSecs("Job" + s, 5));
        assertTrue(redis.getExpire("skynet:SKY_JOB_Job" + s) <= 5);
        LockUtil.unLock("Job" + s);
    }

    @Test
    void redisUtilAndIdGenerator() {
        // Setting 42 with a one-minute expiry and reading it back compares equal to the int 42.
        redisUtil.setRedisWithUnit("v_" + s, 42, 1, TimeUnit.MINUTES);
        assertEquals(42, redisUtil.getRedisValue("v_" + s));
        redisUtil.delRedisKey("v_" + s);
        assertNull(redisUtil.getRedisValue("v_" + s));

        // HMset and Hset write fields of the same hash, so a, b and c all exist before
        // deleteByList removes only a and c.
        redisUtil.setRedisByHMset("h_" + s, Map.of("a", "1", "b", "2"));
        redisUtil.setRedisByHset("h_" + s, "c", "3");
        assertTrue(redisUtil.exsitHashKey("h_" + s, "c"));
        redisUtil.deleteByList("h_" + s, Lists.newArrayList("a", "c"));
        assertFalse(redisUtil.exsitHashKey("h_" + s, "a"));
        assertEquals("2", redisUtil.getRedisByHset("h_" + s, "b"));
        redisUtil.delRedisKey("h_" + s);

        // ids are the encoded values of one Redis counter
        long first = Long.parseLong(IdConvertUtils.decodeId(idGenerator.generater()));
        // Decoding two ids taken in a row gives consecutive numbers, which shows the ids come from
        // one counter incremented by one.
        assertEquals(first + 1, Long.parseLong(IdConvertUtils.decodeId(idGenerator.generater())));
    }
}
