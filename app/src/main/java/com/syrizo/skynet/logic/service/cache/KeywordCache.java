/*
 * Keyword reply cache keyed by an id of type T: it reads the whole map or one entry, matches text
 * against one id's data, and has newVersion.
 */
package com.syrizo.skynet.logic.service.cache;

import com.syrizo.skynet.logic.service.cache.dto.CachedReplyData;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;

import java.util.Map;

/**
 * 关键词回复-缓存
 *
 */
public interface KeywordCache<T> {

    Map<T, CachedReplyData> getCache();

    CachedReplyData getCache(T id);

    void newVersion();

    MatchedResult match(T id, String msgContent);

}
