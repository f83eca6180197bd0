package com.syrizo.skynet.logic.service.cache;

/**
 * 客服-关键词回复设置
 *
 */
public interface FriendKeywordCacheService extends MerchantKeywordCache<String> {
}
