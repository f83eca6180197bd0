/*
 * Serializable request type for plan conflict checks, with no fields beyond serialVersionUID.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 计划冲突检查
 */
@Data
public class RcPlanCheckReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
