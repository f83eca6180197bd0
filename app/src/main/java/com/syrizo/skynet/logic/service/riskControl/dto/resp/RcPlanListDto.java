/*
 * Serializable plan list item that declares no fields. @Data contributes only equals, hashCode and
 * toString.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 风控计划列表项
 */
@Data
public class RcPlanListDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
