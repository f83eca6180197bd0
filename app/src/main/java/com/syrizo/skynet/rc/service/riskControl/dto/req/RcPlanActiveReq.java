/*
 * Serializable request type for plan activation that carries no fields, only serialVersionUID 1.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 启用/停用计划
 */
@Data
public class RcPlanActiveReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
