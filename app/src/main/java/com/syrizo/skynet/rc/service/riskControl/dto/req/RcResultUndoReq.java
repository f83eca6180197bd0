/*
 * Serializable request type for undoing a handling result, with no fields declared.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 撤销处理结果
 */
@Data
public class RcResultUndoReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
