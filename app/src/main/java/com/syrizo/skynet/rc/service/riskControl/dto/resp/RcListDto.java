/*
 * Serializable response type for a plan list item, with no fields declared.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 计划列表项
 */
@Data
public class RcListDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
