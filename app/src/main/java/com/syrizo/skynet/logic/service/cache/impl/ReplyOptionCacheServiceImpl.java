/*
 * Handles numbered option menus for replies that have several matches. It builds the menu text,
 * stores the offered choices in Redis under a per-conversation key with a lifetime, reads them
 * back, and maps a numeric answer to the chosen reply. buildOptions and cache must receive the
 * messages in the same order, because getValidOption turns the typed number into a zero-based
 * index into the cached list. Redis failures are logged and swallowed, so a failed write goes
 * unnoticed and a failed read returns null.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Lists;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.service.cache.ReplyOptionCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedOption;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ReplyOptionCacheServiceImpl implements ReplyOptionCacheService {

    private static final Logger log = LoggerFactory.getLogger(ReplyOptionCacheServiceImpl.class);

    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;
    /**
     * The default format produces keys like reply_option:<buId>:<from>:<to> after the prefix.
     */
    @Value("${spring.redis.key.replyOption.format:reply_option:%s:%s}")
    private String replyOptionKeyFormat;
    /**
     * Lifetime of a cached menu in seconds; defaults to 600.
     */
    @Value("${spring.redis.key.replyOption.expire:600}")
    private Long replyOptionExpireTime;

    @Override
    public String buildOptions(final String title, List<CachedReplyMsg> matched) {
        // Example: title "Choose" with descs A and B gives "Choose\n1. A\n2. B". No newline
        // follows the last item, and an empty list yields just the title and a newline.
        int size = matched.size();
        StringBuilder sb = new StringBuilder();
        sb.append(title).append("\n");
        for (int i = 0; i < size; i++) {
            CachedReplyMsg msg = matched.get(i);
            sb.append(i + 1).append(". ").append(msg.getDesc());
            if (i < size - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public CachedReplyMsg getValidOption(CachedOption cache, String text) {
        if (cache == null) {
            return null;
        }

        int max = cache.getOptions().size();
        int index = -1;
        try {
            // Only a plain base-10 integer counts. Text such as "2." or " 2", or null, throws
            // NumberFormatException and yields null.
            index = Integer.parseInt(text, 10);
        } catch (NumberFormatException e) {
            return null;
        }

        // Answers are 1-based: with 3 options, "2" returns element 1, while "0" or "4" return
        // null.
        if (index < 1 || index > max) {
            return null;
        }
        return cache.getOptions().get(index - 1);
    }

    @Override
    public String getReplyOptionKey(Long buId, String from, String to) {
        // Example with the default format: buId 7, from "a" and to "b" give the prefix plus
        // reply_option:7:a:b. buId and from share the first placeholder.
        return redisKeyPrefix + String.format(replyOptionKeyFormat, buId + ":" + from, to);
    }

    @Override
    public void clearCache(Long buId, String from, String to) {
        String redisKey = getReplyOptionKey(buId, from, to);
        try {
            // A failed delete is only logged; the caller is not told.
            redisTemplate.delete(redisKey);
            log.info("Clear cache reply options with key:{}", redisKey);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Clear cache reply options failed", e);
        }
    }

    @Override
    public void cache(String redisKey, String wechatId, Long buId, String text, List<CachedReplyMsg> matched) {
        int size = matched.size();
        // Copies matched into a new list in the same order, so menu numbers keep pointing at the
        // same messages.
        List<CachedReplyMsg> options = Lists.newArrayListWithCapacity(size);
        for (int i = 0; i < size; i++) {
            CachedReplyMsg msg = matched.get(i);
            options.add(msg);
        }

        CachedOption cache = new CachedOption();
        cache.setText(text);
        cache.setOptions(options);
        cache.setWId(wechatId);
        String json = JacksonUtil.obj2Str(cache);

        try {
            // Stored as JSON with a TTL of replyOptionExpireTime seconds, so an unanswered menu
            // lapses on its own.
            redisTemplate.opsForValue().set(redisKey, json, getExpireTime(), TimeUnit.SECONDS);
            log.info("Cache reply options with key:{}, json={}", redisKey, json);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Cache reply options failed", e);
        }
    }

    private Long getExpireTime() {
        return replyOptionExpireTime;
    }

    @Override
    public CachedOption getCachedOption(String redisKey) {
        // Returns null when the key is absent, holds an empty string, or when reading or parsing
        // fails.
        CachedOption result = null;
        try {
            String json = redisTemplate.opsForValue().get(redisKey);
            if (StringUtils.isNotEmpty(json)) {
                result = JacksonUtil.str2Obj(json, CachedOption.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Cache reply options failed", e);
        }

        return result;
    }
}
