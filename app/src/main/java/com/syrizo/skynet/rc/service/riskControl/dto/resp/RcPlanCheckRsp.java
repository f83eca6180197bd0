/*
 * Serializable response type for conflict check results, with no fields beyond serialVersionUID.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 计划冲突检查结果
 */
@Data
public class RcPlanCheckRsp implements Serializable {

    private static final long serialVersionUID = 1L;
}
