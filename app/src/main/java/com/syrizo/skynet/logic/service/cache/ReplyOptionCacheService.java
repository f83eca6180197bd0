package com.syrizo.skynet.logic.service.cache;

import com.syrizo.skynet.logic.service.cache.dto.CachedOption;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;

import java.util.List;

/**
 * getReplyOptionKey and clearCache take the business customer, the chat (wechat id or chat room)
 * and the talker; clearCache takes those three values rather than a ready key.
 */
public interface ReplyOptionCacheService {

    String getReplyOptionKey(Long buId, String from, String to);

    String buildOptions(String title, List<CachedReplyMsg> replyOptions);

    CachedOption getCachedOption(String id);

    CachedReplyMsg getValidOption(CachedOption cachedOption, String content);

    void cache(String redisKey, String wechatId, Long buId, String text, List<CachedReplyMsg> matched);

    void clearCache(Long buId, String from, String to);

}
