/*
 * Whitelist query condition that declares nothing beyond Operator. Equality includes the inherited
 * fields.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 白名单查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WhiteListQuery extends Operator {

    private static final long serialVersionUID = 1L;
}
