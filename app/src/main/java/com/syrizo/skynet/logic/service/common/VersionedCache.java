/*
 * Keeps a locally built cache in step across several application instances by comparing a locally
 * held version string with a shared one stored in Redis under a subclass-supplied key. At startup,
 * run enables the cache and calls refresh. refresh reads the Redis version, creating a random one
 * if the key is missing, and calls the subclass's initialize whenever that version differs from
 * the one held here. reset writes a fresh version, so every instance reloads on its next refresh.
 */
package com.syrizo.skynet.logic.service.common;

import java.time.Duration;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 多实例缓存刷新框架
 */
// 先于 WechatMsgRunner 加载缓存, 否则启动时积压的消息查不到商户而被丢弃
@Order(Ordered.HIGHEST_PRECEDENCE)
public abstract class VersionedCache implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(VersionedCache.class);

    // 是否已经初始化
    protected boolean initialized = false;

    // 本地存储的版本号
    protected String version = "";

    @Autowired
    protected RedisTemplate<String, Object> redisTemplate;

    // 启动时初始化缓存
    @Override
    public void run(String... args) throws Exception {
        // Must be set before refresh, since refresh returns at once while this flag is false.
        initialized = true;
        refresh();
    }

    // 子类返回存储版本号的Redis Key
    protected abstract String getVersionRedisKey();

    // 子类返回版本号过期时间
    protected abstract Long getExpiredInSecond();

    // 子类返回缓存初始化接口
    protected abstract void initialize();

    // 初始化版本号
    private String initVersion() {
        String redisKey = getVersionRedisKey();
        String version = UUID.randomUUID().toString();
        try {
            Long expire = getExpiredInSecond();
            Boolean ok;
            // A null or non-positive expiry stores the version without a TTL.
            if (expire != null && expire > 0) {
                // setIfAbsent lets only one of several racing instances create the shared version.
                ok = redisTemplate.opsForValue().setIfAbsent(redisKey, version, Duration.ofSeconds(expire));
            } else {
                ok = redisTemplate.opsForValue().setIfAbsent(redisKey, version);
            }
            if (ok != null && ok)
                log.info("Cache version initialized, key:{}, value:{}, expire:{}", redisKey, version, expire);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed init cache version, key:{}, value:{}", redisKey, version, e);
        }
        return version;
    }

    // 从Redis读取当前版本
    private String getCurrentVersion() {
        String redisKey = getVersionRedisKey();
        String version = null;

        // A missing key, including one that has expired, leads to initVersion creating a new
        // version.
        Object obj = redisTemplate.opsForValue().get(redisKey);
        if (obj == null)
            version = initVersion();
        else
            version = (String) obj;
        return version;
    }

    // 提供给子类用的方法，手工修改版本号，达到Reset缓存的目标
    protected void reset() {
        String redisKey = getVersionRedisKey();
        // Overwrites the shared version unconditionally. The change is picked up when refresh next
        // runs on each instance.
        String version = UUID.randomUUID().toString();
        try {
            Long expire = getExpiredInSecond();
            if (expire != null && expire > 0)
                redisTemplate.opsForValue().set(redisKey, version, Duration.ofSeconds(expire));
            else
                redisTemplate.opsForValue().set(redisKey, version);

            log.info("Set new cache version, key:{}, value:{}, expire:{}", redisKey, version, expire);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed to create new version", e);
        }
    }

    // 版本号变化时重新初始化缓存
    protected void refresh() {
        // Calls made before run has executed are ignored, so nothing is loaded before startup.
        if (!initialized)
            return;

        String version = getCurrentVersion();
        // The Redis read happens outside the lock. Only the compare-and-reload is serialized per
        // instance.
        synchronized (this) {
            if (this.version.equals(version))
                return;

            // The version is stored before initialize runs, so if initialize throws, the exception
            // leaves refresh with the new version already recorded.
            this.version = version;
            long time = System.currentTimeMillis();

            initialize();

            time = System.currentTimeMillis() - time;
            log.info("{} cache refreshed in {}ms", this.getClass().getSimpleName(), time);
        }
    }
}
