/*
 * Declares two signals that a cache must refresh, one for WeChat accounts and one for the
 * blacklist.
 */
package com.syrizo.skynet.manager.common.service;

public interface LogicCacheService {
    /**
     * 通知微信号缓存更新
     */
    void newWechatAccountVersion();
    /**
    * @Description 通知黑名单缓存更新
    **/
    void newBlacklistVersion();
}
