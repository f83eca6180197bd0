/*
 * Declares a statistics cache with a load step, an emptiness check and lookup by user id.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.common.StatisticCacheDto;

public interface CommonCacheService {
    void selectAdminContactSum();

    boolean cacheIsEmpty();

    StatisticCacheDto get(Long userId);
}
