/*
 * Static helpers that take and release Redis-based job locks keyed as SKY_JOB_ plus a class name.
 * The constructor stores the injected RedisDistributedLock in a static field, so the static
 * methods work only after Spring has created this bean.
 */
package com.syrizo.skynet.manager.common.utils;

import com.syrizo.skynet.manager.common.component.RedisDistributedLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LockUtil {

    private static final Logger log = LoggerFactory.getLogger(LockUtil.class);
    private static final String prefix = "SKY_JOB_";

    private static RedisDistributedLock redisLock;

    private static final int retry = 10;
    private static final long expireSecs = 60;
    private static final long sleepMills = 10;

    @Autowired
    public LockUtil(RedisDistributedLock redisLock) {
        LockUtil.redisLock = redisLock;
    }

    public static boolean tryLock(String classSimpleName){
        boolean state = false;
        try{
            // Returns true whenever lock() completes without throwing, and false after logging
            // when it throws. The retry count, 60-second expiry and 10 ms sleep are passed through
            // unchanged.
            redisLock.lock(getLockKey(classSimpleName), "", retry, expireSecs, sleepMills);
            state = true;
        } catch (Exception e) {
            log.error("tryLock error", e);
        }

        return state;
    }

    public static boolean tryLockWithExpireSecs(String classSimpleName, int expireSecs){
        boolean state = false;
        try{
            // The int parameter shadows the 60-second constant, so this differs from tryLock only
            // in the expiry.
            redisLock.lock(getLockKey(classSimpleName), "", retry, expireSecs, sleepMills);
            state = true;
        } catch (Exception e) {
            log.error("tryLock error", e);
        }

        return state;
    }

    public static void unLock(String classSimpleName){
        try {
            redisLock.unlock(getLockKey(classSimpleName));
        } catch (Exception e) {
            log.error("unLock error", e);
        }
    }

    private static String getLockKey(String classSimpleName){
        return prefix + classSimpleName;
    }

}
