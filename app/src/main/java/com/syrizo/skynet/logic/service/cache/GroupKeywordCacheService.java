package com.syrizo.skynet.logic.service.cache;

/**
 * 群-关键词回复
 *
 */
public interface GroupKeywordCacheService extends MerchantKeywordCache<String> {

}
