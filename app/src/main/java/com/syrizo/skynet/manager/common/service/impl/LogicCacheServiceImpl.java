/*
 * Publishes cache version markers in Redis. Each call stores a fresh random UUID under the
 * blacklist or wechat account version key with a five-minute expiry, so the stored value changes
 * on every successful call. Each key is the configured prefix followed by a configured suffix, or
 * by its default name when no suffix is set.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.service.LogicCacheService;

import java.time.Duration;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class LogicCacheServiceImpl implements LogicCacheService {
    private static final Logger log = LoggerFactory.getLogger(LogicCacheServiceImpl.class);

    @Value("${spring.redis.key.logic.prefix}${spring.redis.key.logic.wechatAccountVersion:wechat_account_version}")
    private String wechatAccountVersionRedisKey;

    @Value("${spring.redis.key.logic.prefix}${spring.redis.key.logic.blackListVersion:black_list_version}")
    private String blacklistVersionRedisKey;

    @Autowired
    protected RedisTemplate<String, Object> redisTemplate;

    /**
     * 60 × 5 = 300 seconds, used as the expiry of both version keys.
     */
    public static final Long TIMEOUT = 60L * 5;

    /**
     * Redis failures are logged and not thrown to callers, so the earlier version value, if any,
     * stays until it expires.
     */
    protected void reset(String redisKey) {
        String version = UUID.randomUUID().toString();
        try{
            redisTemplate.opsForValue().set(redisKey,
                    version, Duration.ofSeconds(TIMEOUT));

            log.info("Set new cache version, key:{}, value:{}, timeout:{}", redisKey, version, TIMEOUT);
        }catch (Exception e){
            e.printStackTrace();
            log.error("Failed to create new version", e);
        }
    }

    @Override
    public void newBlacklistVersion() {
        reset(blacklistVersionRedisKey);
    }

    @Override
    public void newWechatAccountVersion() {
        reset(wechatAccountVersionRedisKey);
    }

}
