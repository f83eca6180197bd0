/*
 * Serializable response type for the plan behind a record, with no fields declared.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 风控记录所属计划
 */
@Data
public class RcLogPlanDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
