/*
 * Carries a code and two counts for statistics; of builds a filled instance in one call.
 */
package com.syrizo.skynet.manager.common.dto.common;

import lombok.Data;

/**
 * @description 用于统计
 */
@Data
public class StatisticCacheDto {
    private String code;

    private Integer contactTotalCount;

    private Integer chatRoomMemberCount;

    /**
     * The int arguments are boxed into the Integer fields, so instances built here never hold null
     * counts.
     */
    public static StatisticCacheDto of(String code, int contactTotalCount, int chatRoomMemberCount) {
        StatisticCacheDto cacheDto = new StatisticCacheDto();
        cacheDto.setCode(code);
        cacheDto.setChatRoomMemberCount(chatRoomMemberCount);
        cacheDto.setContactTotalCount(contactTotalCount);
        return cacheDto;
    }
}
