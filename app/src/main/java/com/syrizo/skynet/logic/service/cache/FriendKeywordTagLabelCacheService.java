/*
 * Per-merchant cache of tag-label keyword data keyed by wechat id: it reads a merchant's map or
 * one entry, matches message text, and has newVersion.
 */
package com.syrizo.skynet.logic.service.cache;

import com.syrizo.skynet.logic.service.cache.dto.CachedTagLabelData;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;

import java.util.Map;

public interface FriendKeywordTagLabelCacheService {

    Map<String, CachedTagLabelData> getCache(Long merchantId);

    CachedTagLabelData getCache(Long merchantId, String wxId);

    MatchedResult match(Long merchantId, String wxId, String msgContent);

    void newVersion();
}
