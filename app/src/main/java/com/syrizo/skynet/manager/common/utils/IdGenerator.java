/*
 * Issues unique short ids by taking the next value of a Redis-backed counter and passing it
 * through IdConvertUtils.encodeId.
 */
package com.syrizo.skynet.manager.common.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.support.atomic.RedisAtomicLong;
import org.springframework.stereotype.Component;

@Component
public class IdGenerator {
    private static final Logger log = LoggerFactory.getLogger(IdGenerator.class);

    @Qualifier("stringRedisTemplate")
    @Autowired
    StringRedisTemplate stringRedisTemplate;

    String key = "IdGenIncrVal";

    public String generater() {
        RedisAtomicLong entityIdCounter = new RedisAtomicLong(key, stringRedisTemplate.getConnectionFactory());
        // getAndIncrement returns the value before the increment. The atomic update in Redis keeps
        // ids distinct across every instance that shares the key.
        Long increment = entityIdCounter.getAndIncrement();
        return IdConvertUtils.encodeId(increment.toString());
    }

}
