/*
 * Records digests of replies already sent, so the same reply is not sent again to one conversation
 * within a configured window. Each conversation has one Redis hash that maps a digest to the epoch
 * second it was stored. The hash key and the window both come from the thread's ReplyContext.
 * Talker type 1 selects a per-friend key and the friend settings; any other type selects a
 * per-chatroom key and the group settings. Callers check isCached before sending and call cache
 * afterwards, on the same thread with the context set. When the window is not positive, lookups
 * report nothing cached and cache writes nothing.
 */
package com.syrizo.skynet.logic.handler.common;

import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.service.common.SettingService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MsgDigestHelper {
    private static final Logger log = LoggerFactory.getLogger(MsgDigestHelper.class);

    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;
    
    @Autowired
    private SettingService settingService;
    
    private String friendKey(Long businessCustomerId, String wechatId, String talkerId) {
        // The format yields prefix + "mdc:f:<customer>:<wechatId>:<talkerId>". The sending account
        // is part of the key, so each account keeps its own history with a friend.
        return redisKeyPrefix + String.format("mdc:f:%d:%s:%s", businessCustomerId, wechatId, talkerId);
    }

    private String groupKey(Long businessCustomerId, String chatroomId) {
        // The key holds no account or member id. All accounts and members of one chatroom under a
        // customer share a single hash.
        return redisKeyPrefix + String.format("mdc:g:%d:%s", businessCustomerId, chatroomId);
    }

    public String redisKey() {
        ReplyContext ctx = ReplyContextUtil.get();
        // Only talker type 1 takes the friend key; every other value uses the chatroom id.
        if (ctx.getTalkerType() == 1) {
            return friendKey(ctx.getBusinessCustomerId(), ctx.getWechatId(), ctx.getTalkerId());
        }
        
        return groupKey(ctx.getBusinessCustomerId(), ctx.getChatroomId());
    }

    private Integer friendExpired(Long businessCustomerId) {
        boolean deduplicateEnabled = settingService.getFriendReplyDeduplicateEnabled(businessCustomerId);
        Integer deduplicateTime = settingService.getFriendReplyDeduplicateTime(businessCustomerId);
        // Returns the configured seconds only when deduplication is enabled and the time is
        // positive. Otherwise it returns -1, which callers read as disabled. For example, enabled
        // with 300 gives 300, and enabled with 0 gives -1.
        if (deduplicateEnabled && deduplicateTime > 0) {
            return deduplicateTime;
        }
        return -1;
    }

    private Integer groupExpired(Long businessCustomerId) {
        boolean deduplicateEnabled = settingService.getGroupReplyDeduplicateEnabled(businessCustomerId);
        Integer deduplicateTime = settingService.getGroupReplyDeduplicateTime(businessCustomerId);
        if (deduplicateEnabled && deduplicateTime > 0) {
            return deduplicateTime;
        }
        return -1;
    }

    public Integer expire() {
        ReplyContext ctx = ReplyContextUtil.get();
        if (ctx.getTalkerType() == 1) {
            return friendExpired(ctx.getBusinessCustomerId());
        }
        return groupExpired(ctx.getBusinessCustomerId());
    }

    /**
     * Reads the whole hash in one round trip and returns the subset of the given digests that are
     * stored and still inside the window. A Redis error is logged and treated as an empty hash, so
     * nothing counts as cached and sending goes ahead.
     */
    public Set<String> isCached(List<String> digests) {
        log.info("Query cached digests={}", digests);
        long seconds = expire();
        if (seconds <= 0) {
            log.info("message deduplicate is disabled, expire={}", seconds);
            return Collections.emptySet();
        }
        
        String key = redisKey();
        Map<String, String> map = null;
        try {
            HashOperations<String, String, String> hash = redisTemplate.opsForHash();
            map = hash.entries(key);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed get redis, key={}", key, e);
        }
        
        if (map == null || map.isEmpty()) {
            log.info("No cached digests found, key={}", key);
            return Collections.emptySet();
        }
        
        // Seconds, the same unit that cache() stores, so it can be compared directly with the
        // stored values.
        long now = System.currentTimeMillis() / 1000;
        Set<String> result = Sets.newHashSet();
        for (String digest : digests) {
            if (!map.containsKey(digest)) {
                continue;
            }
            
            String value = map.get(digest);
            long timestamp = 0;
            try {
                timestamp = Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
                log.error("Failed parsing digest timestamp={}", value, e);
                // A stored value that is not a number is skipped, so that digest counts as not
                // cached.
                continue;
            }
            
            // With seconds=300 and a stored 1000, now=1300 still counts as cached, but now=1301 is
            // skipped. Old entries remain in the hash until the whole key expires.
            if (now > timestamp + seconds) {
                continue;
            }
            
            result.add(digest);
        }
        
        if (result.size() > 0) {
            log.info("These digests is cached, key={}, result={}", key, result);
        }
        
        return result;
    }
    
    /**
     * Single-digest lookup that follows the same rules. A Redis failure leaves value null, which
     * gives false.
     */
    public boolean isCached(String digestForMessage) {
        long seconds = expire();
        if (seconds <= 0) {
            log.info("message deduplicate is disabled, expire={}", seconds);
            return false;
        }
        
        String key = redisKey();
        String value = null;
        try {
            HashOperations<String, String, String> hash = redisTemplate.opsForHash();
            value = hash.get(key, digestForMessage);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed get redis, key={}, digest={}", key, digestForMessage, e);
        }
        
        if (value == null) {
            log.info("No cached digest found, key={}, digest={}", key, digestForMessage);
            return false;
        }
        
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed parsing digest timestamp={}", value, e);
            return false;
        }

        long now = System.currentTimeMillis() / 1000;
        if (now > timestamp + seconds) {
            return false;
        }
        
        log.info("This message is cached, key={}, digest={}, createTime={}", key, digestForMessage, timestamp);
        return true;
    }
    
    /**
     * Stores the current epoch second under the digest. It then resets the TTL of the whole hash
     * to the window, so the key lives until `seconds` after its latest write. The age of each
     * entry is still checked by comparing timestamps in isCached. Errors are logged, not thrown.
     */
    public void cache(String digestForMessage) {
        long seconds = expire();
        if (seconds <= 0) {
            return;
        }
        
        String key = redisKey();
        log.info("cache message digest, key={}, digest={}, seconds={}", key, digestForMessage, seconds);
        long timestamp = System.currentTimeMillis() / 1000;
        String value = "" + timestamp;
        try {
            HashOperations<String, String, String> hash = redisTemplate.opsForHash();
            hash.put(key, digestForMessage, value);
            redisTemplate.expire(key, seconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Failed cache message key={}, digest={}", key, digestForMessage, e);
        }
    }
}
