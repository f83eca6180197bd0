/*
 * Filters for listing fission plans by type, effective window, status, updater, creator, plan id,
 * text and node ids, with long-typed paging.
 */
package com.syrizo.skynet.manager.dal.fission.dto;

import java.util.Collection;
import java.util.Date;

import lombok.Data;

@Data
public class FissionPlanQueryListParams {

    /**
     * 营销类型
     */
    private Integer marketingPlanType;

    /**
     * 裂变生效开始时间
     */
    private Date effectiveStartTime;

    /**
     * 裂变生效结束时间
     */
    private Date effectiveEndTime;

    /**
     * 最后更新人id
     */
    private Long lastUpdateBy;

    /**
     * 裂变状态
     */
    private Integer fissionPlanStatus;

    private String query;

    private Long planId;

    // 搜索范围节点ids
    private Collection<Long> nodeIds;

    private Long createdBy;

    private long offset;

    /**
     * Page size stays 500 unless a caller sets it.
     */
    private long limit = 500L;

}
