/*
 * Keeps a short-lived operator login in Redis: set writes a key holding the id with a timeout,
 * exist checks for that key, and delete removes it. Every Redis failure is logged and swallowed.
 */
package com.syrizo.skynet.logic.service.debug;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class OpSession {
    private static final Logger log = LoggerFactory.getLogger(OpSession.class);

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * The Redis prefix is prepended to the format and %s becomes the id, so prefix "app:" with the
     * default format and id "wx1" gives "app:debugEntrance:wx1".
     */
    @Value("${spring.redis.key.prefix}${debugEntrance.session.key-format:debugEntrance:%s}")
    private String keyFormat;

    /**
     * Seconds; each set call restarts the expiry.
     */
    @Value("${debugEntrance.session.timeout:300}")
    private Long timeout;


    public void set(String wechatId) {
        String redisKey = String.format(keyFormat, wechatId);
        try {
            redisTemplate.opsForValue().set(redisKey, wechatId, Duration.ofSeconds(timeout));
        } catch (Exception e) {
            log.error("Failed setting session for op={}", wechatId, e);
        }
    }

    public boolean exist(String wechatId) {
        String redisKey = String.format(keyFormat, wechatId);
        try {
            Object obj =  redisTemplate.opsForValue().get(redisKey);
            return obj != null;
        } catch (Exception e) {
            log.error("Failed get session for op={}", wechatId, e);
            return false;
        }
    }

    public void delete(String wechatId) {
        try {
            String redisKey = String.format(keyFormat, wechatId);
            redisTemplate.delete(redisKey);
        } catch (Exception e) {
            log.error("Failed deleting sessionn for op={}", wechatId, e);
        }
    }
}
