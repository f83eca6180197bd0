/*
 * Serializable request type for creating or editing plans, with no fields declared.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 新增/修改计划
 */
@Data
public class RcPlanReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
