/*
 * Two-level variant of the keyword cache. The outer map is keyed by a business customer id and
 * each inner map by a key the subclass chooses. Subclasses publish a complete new outer map
 * through the volatile field. Both getCache overloads walk that nesting and return null at any
 * missing level, and match uses the two-argument lookup, turning a null into MatchedResult.EMPTY
 * before it delegates to the entry's matcher.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Maps;
import com.syrizo.skynet.logic.service.cache.MerchantKeywordCache;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyData;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.common.VersionedCache;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关键词缓存抽象类（按商家维度缓存）
 */
public abstract class AbstractMerchantKeywordCache<T> extends VersionedCache implements MerchantKeywordCache<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractMerchantKeywordCache.class);

    protected volatile Map<Long, Map<T, CachedReplyData>> cachedReplyData = Maps.newConcurrentMap();

    @Override
    public Map<T, CachedReplyData> getCache(Long businessCustomerId) {
        // Maps.newConcurrentMap gives a ConcurrentHashMap, whose get throws NullPointerException
        // on a null key, so a null id returns null here instead.
        if (businessCustomerId == null) {
            return null;
        }
        return this.cachedReplyData.get(businessCustomerId);
    }

    @Override
    public CachedReplyData getCache(Long businessCustomerId, T key) {
        // A null key is also refused up front, because the inner map type is up to the subclass
        // and may reject null lookups too.
        if (businessCustomerId == null || key == null) {
            return null;
        }
        Map<T, CachedReplyData> cache = this.cachedReplyData.get(businessCustomerId);
        if (cache != null) {
            return cache.get(key);
        }
        return null;
    }

    @Override
    public MatchedResult match(Long businessCustomerId, T key, String message) {
        log.info("Matching {} keyword with businessCustomerId:{}, key:{}, text:{}", this.getClass().getSimpleName(), businessCustomerId, key, message);
        // Going through getCache keeps the null guards, so a null id or key ends as
        // MatchedResult.EMPTY rather than an exception.
        CachedReplyData cache = this.getCache(businessCustomerId, key);
        if (cache == null) {
            log.info("Cache not found for {} businessCustomerId:{}, key:{}", this.getClass().getSimpleName(), businessCustomerId, key);
            return MatchedResult.EMPTY;
        }
        return cache.match(message);
    }
}
