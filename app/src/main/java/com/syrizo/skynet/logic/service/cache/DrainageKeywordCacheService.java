/*
 * Keyword reply cache keyed by Long ids, adding no members.
 */
package com.syrizo.skynet.logic.service.cache;

public interface DrainageKeywordCacheService extends KeywordCache<Long> {

}
