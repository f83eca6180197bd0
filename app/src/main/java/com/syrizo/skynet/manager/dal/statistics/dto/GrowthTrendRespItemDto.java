package com.syrizo.skynet.manager.dal.statistics.dto;

import lombok.Data;

/**
 * 增长趋势的一个时段
 */
@Data
public class GrowthTrendRespItemDto {

    /**
     * 时段，如 2019-09-27
     */
    private String perTime;
}
