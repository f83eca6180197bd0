/*
 * Same contract as KeywordCache, except that each read and match is scoped first by merchant id
 * and then by an id of type T.
 */
package com.syrizo.skynet.logic.service.cache;

import com.syrizo.skynet.logic.service.cache.dto.CachedReplyData;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;

import java.util.Map;

/**
 * 关键词回复-缓存
 *
 */
public interface MerchantKeywordCache<T> {

    Map<T, CachedReplyData> getCache(Long merchantId);

    CachedReplyData getCache(Long merchantId, T id);

    void newVersion();

    MatchedResult match(Long merchantId, T id, String msgContent);

}
