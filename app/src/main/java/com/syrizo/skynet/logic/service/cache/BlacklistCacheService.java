/*
 * Lookup of whether a wechat id is blacklisted for a business customer.
 */
package com.syrizo.skynet.logic.service.cache;

/**
 * 获取黑名单，核心接口
 */
public interface BlacklistCacheService {

    /**
     * 通知当前服务缓存的黑名单数据过期。
     */
    void newVersion();

    boolean inBlacklist(Long businessCustomerId, String wechatId);
}
