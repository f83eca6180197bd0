/*
 * Risk-control plan id request that adds nothing to Operator. Equality and hashing rest on the
 * inherited fields.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 风控计划ID请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RcPlanIdReq extends Operator {

    private static final long serialVersionUID = 1L;
}
