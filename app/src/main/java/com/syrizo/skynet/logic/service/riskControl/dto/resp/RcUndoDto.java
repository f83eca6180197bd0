/*
 * Serializable undo information that declares no fields. Lombok gives it only equals, hashCode and
 * toString.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 撤销信息
 */
@Data
public class RcUndoDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
