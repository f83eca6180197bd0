/*
 * Carries the filters for listing risk-control plans, namely a name query, wechat IDs and paging,
 * plus inherited operator data; it performs no validation itself.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.common.dto.Operator;

import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>风控计划查询请求类</p >
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RcPlanQueryReq extends Operator {

    private static final long serialVersionUID = 1L;

    // 查询的风控计划名称
    private String planQuery;

    // 查询的wechatIds
    private Collection<String> wechatIds;

    // 分页对象
    private PageDto pageDto;

}
