/*
 * Serializable plan check result that declares no fields. Lombok generates only equals, hashCode
 * and toString for it.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 风控计划检查结果
 */
@Data
public class RcPlanCheckRsp implements Serializable {

    private static final long serialVersionUID = 1L;
}
