/*
 * Serializable plan entry of a risk-control log that declares no fields. @Data therefore adds only
 * equals, hashCode and toString.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 风控日志中的风控计划
 */
@Data
public class RcLogPlanDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
