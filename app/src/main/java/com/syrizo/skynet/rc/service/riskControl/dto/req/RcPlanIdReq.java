/*
 * Serializable request type for acting on a plan by id, holding no fields.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 按计划ID操作
 */
@Data
public class RcPlanIdReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
