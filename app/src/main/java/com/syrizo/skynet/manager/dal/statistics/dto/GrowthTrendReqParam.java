package com.syrizo.skynet.manager.dal.statistics.dto;

import java.util.Date;

import lombok.Data;

/**
 * 增长趋势查询条件
 */
@Data
public class GrowthTrendReqParam {

    private Date startDay;

    private Date endDay;

    /**
     * 统计时段类型 2-按天 3-按周 4-按月 5-按年
     */
    private Integer statisticsType;
}
