/*
 * Request pointing at one risk-control result by resultId, alongside the inherited Operator
 * fields, which equals and hashCode also compare.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 风控结果请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RcResultReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 风控结果ID
     */
    private Long resultId;
}
