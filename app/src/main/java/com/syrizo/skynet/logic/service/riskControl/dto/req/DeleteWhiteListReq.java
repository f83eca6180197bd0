/*
 * Request for a batch whitelist deletion that declares no fields of its own. It carries only what
 * Operator holds, and equality covers those fields.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量删除白名单请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeleteWhiteListReq extends Operator {

    private static final long serialVersionUID = 1L;
}
