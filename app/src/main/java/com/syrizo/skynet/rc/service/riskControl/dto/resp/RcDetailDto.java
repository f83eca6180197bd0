/*
 * Serializable response type for plan details, with no fields beyond serialVersionUID.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 计划详情
 */
@Data
public class RcDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
