/*
 * Provides a Redis-backed mutual-exclusion lock. lock creates the prefixed key with SET-if-absent
 * and an expiry, sleeping and retrying until it succeeds or throws a BusinessException, and unlock
 * deletes the same prefixed key. Both methods take a raw connection from the template's connection
 * factory, select the configured database before any command, and release the connection in
 * finally. Callers pass the same key to both methods; the expiry removes the key if unlock is
 * never reached.
 */
package com.syrizo.skynet.manager.common.component;

import com.syrizo.common.errorcode.CommonErrorCode;
import com.syrizo.common.exception.BusinessException;

import javax.annotation.Resource;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisStringCommands;
import org.springframework.data.redis.core.RedisConnectionUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.types.Expiration;
import org.springframework.stereotype.Component;

/**
 * 分布式锁
 */
@Component
public class RedisDistributedLock {
    private static final Logger log = LoggerFactory.getLogger(RedisDistributedLock.class);

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Prepended to every key in both lock and unlock, so the two methods build identical Redis
     * keys.
     */
    @Value("${spring.redis.key.prefix}")
    private String redisPrefix;

    /**
     * Selected on each fresh connection so that lock and unlock act on the same Redis database.
     */
    @Value("${spring.redis.database}")
    private int redisDBIndex;

    public void lock(String key, String value, final int retry, long expireSecs, long sleepMills){
        String lock = redisPrefix + key;
        log.debug("RedisDistributedLock.lock.key:{}, retry:{}, expireSecs:{}, sleepMills:{}", lock, retry, expireSecs, sleepMills);
        RedisConnection connection = redisTemplate.getConnectionFactory().getConnection();
        try{
            connection.select(redisDBIndex);
            int retryCount = 0;
            // SET_IF_ABSENT makes the write succeed only when the key is absent, and the expiry is
            // set in the same command, so a holder that never unlocks cannot keep the key forever.
            while(!connection.set(lock.getBytes(), "".getBytes(), Expiration.seconds(expireSecs), RedisStringCommands.SetOption.SET_IF_ABSENT)){
                // With retry zero or negative, the first failed attempt throws at once, without
                // sleeping.
                if (retry <= NumberUtils.INTEGER_ZERO){
                    log.error("RedisDistributedLock. get lock failed, lock.key:{}, retry:{}, retryCount:{}", lock, retry, retryCount);
                    throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "请稍后重试");
                }
                // The check runs before the increment, so with retry 2 the counts 0, 1 and 2 sleep
                // and the fourth failed attempt, at count 3, throws: retry + 2 attempts and retry
                // + 1 sleeps in all.
                if (retryCount > retry){
                    log.error("RedisDistributedLock.lock.key:{}, retry:{}, retryCount:{}", lock, retry, retryCount);
                    throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "请稍后重试");
                }
                retryCount++;
                Thread.sleep(sleepMills);
                log.debug("RedisDistributedLock.lock.key:{}, retry:{}, sleepCount:{}", lock, retry, retryCount);
            }
            log.debug("RedisDistributedLock. get lock succss.key:{}, retry:{}, sleepCount:{}", lock, retry, retryCount);
        }catch (InterruptedException e){
            log.error("RedisDistributedLock.lock:{}, e:{}", lock, ExceptionUtils.getStackTrace(e));
            // Restores the interrupt flag that sleep cleared, so callers can still see it.
            Thread.currentThread().interrupt();
            throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "请稍后重试");
        }finally {
            RedisConnectionUtils.releaseConnection(connection, redisTemplate.getConnectionFactory());
            log.debug("RedisDistributedLock.lock release connection success");
        }
    }

    public void unlock(String key){
        RedisConnection connection = null;
        String lock = redisPrefix + key;
        try {
            connection = redisTemplate.getConnectionFactory().getConnection();
            connection.select(redisDBIndex);
            connection.del(lock.getBytes());
            log.debug("unlock.key:{} success", key);
        }catch (Exception e){
            log.error("RedisDistributedLock.unlock:{}, e:{}", key, ExceptionUtils.getStackTrace(e));
            if (connection != null) {
                connection.del(lock.getBytes());
                log.debug("RedisDistributedLock.unlock:success:key:{}", key);
            }
        }finally {
            if (connection != null) {
                RedisConnectionUtils.releaseConnection(connection, redisTemplate.getConnectionFactory());
                log.debug("RedisDistributedLock.unlock release connection success");
            }
        }
    }
}
