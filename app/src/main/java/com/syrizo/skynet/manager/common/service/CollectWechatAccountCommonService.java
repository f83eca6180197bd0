/*
 * Declares a lookup that returns every blacklist entry held for one user as a list.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.logic.dal.collect.entity.CollectBlackList;

import java.util.List;

public interface CollectWechatAccountCommonService {
    /**
     * 查询全部的黑名单
     *
     * @param userId
     * @return
     */
    List<CollectBlackList> queryAllBlackWechatId(Long userId);
}
