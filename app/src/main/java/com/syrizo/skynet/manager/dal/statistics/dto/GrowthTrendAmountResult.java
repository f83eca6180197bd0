package com.syrizo.skynet.manager.dal.statistics.dto;

import lombok.Data;

/**
 * 加群人数的组成
 */
@Data
public class GrowthTrendAmountResult {

    /**
     * 正向转化成功总数
     */
    private int posIncrSuccAmount;

    /**
     * 新增负向转化数
     */
    private int nagIncrAmount;

    /**
     * 负向转化减少数
     */
    private int posDecrAmount;
}
