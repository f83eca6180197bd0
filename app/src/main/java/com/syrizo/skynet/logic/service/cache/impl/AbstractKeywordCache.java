/*
 * Shared base for keyword caches keyed by one value. Subclasses build a whole map from key to
 * CachedReplyData and assign it to cachedReplyData, and the lookups here read whichever map is
 * current. match finds the key's entry and passes the message to that entry's own matcher,
 * returning MatchedResult.EMPTY when the key has no entry.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Maps;
import com.syrizo.skynet.logic.service.cache.KeywordCache;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyData;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.common.VersionedCache;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关键词缓存抽象类
 */
public abstract class AbstractKeywordCache<T> extends VersionedCache implements KeywordCache<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractKeywordCache.class);

    /**
     * Subclasses replace this map whole rather than editing it, and volatile makes each new map
     * visible to reader threads in a single step.
     */
    protected volatile Map<T, CachedReplyData> cachedReplyData = Maps.newConcurrentMap();

    @Override
    public Map<T, CachedReplyData> getCache() {
        return this.cachedReplyData;
    }

    @Override
    public CachedReplyData getCache(T key) {
        return this.cachedReplyData.get(key);
    }

    @Override
    public MatchedResult match(T key, String message) {
        log.info("Matching {} keyword with key:{}, text:{}", this.getClass().getSimpleName(), key, message);
        // Maps.newConcurrentMap gives a ConcurrentHashMap, so this lookup throws
        // NullPointerException for a null key.
        CachedReplyData cache = this.cachedReplyData.get(key);
        if (cache == null) {
            log.info("Cache not found for {} key:{}", this.getClass().getSimpleName(), key);
            return MatchedResult.EMPTY;
        }
        return cache.match(message);
    }
}
