/*
 * Serializable request type for the user quality check list, with no fields beyond
 * serialVersionUID.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户质检列表查询
 */
@Data
public class UserQualityCheckListReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
