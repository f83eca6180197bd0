/*
 * Serializable response type for undo information, with no fields beyond serialVersionUID.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 撤销信息
 */
@Data
public class RcUndoDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
