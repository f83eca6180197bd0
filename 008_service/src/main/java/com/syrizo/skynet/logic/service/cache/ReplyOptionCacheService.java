package com.syrizo.skynet.logic.service.cache;

import com.syrizo.skynet.logic.service.cache.dto.CachedOption;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;

import java.util.List;

/**
 * getReplyOptionKey takes merchant, wxId and type. clearCache takes those same three values rather
 * than a ready key.
 */
public interface ReplyOptionCacheService {

    String getReplyOptionKey(Long merchantId, String wxId, String type);

    String buildOptions(String title, List<CachedReplyMsg> replyOptions);

    CachedOption getCachedOption(String id);

    CachedReplyMsg getValidOption(CachedOption cachedOption, String content);

    void cache(String key, String title, Long merchantId, String msgType, List<CachedReplyMsg> replyOptions);

    void clearCache(Long merchantId, String wxId, String msgType);

}
