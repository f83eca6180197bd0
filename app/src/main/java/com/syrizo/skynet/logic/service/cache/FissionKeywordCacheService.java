package com.syrizo.skynet.logic.service.cache;

/**
 * 客户-裂变回复-关键词回复
 *
 */
public interface FissionKeywordCacheService extends KeywordCache<Long> {

}
