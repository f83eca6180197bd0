/*
 * Serializable record of who performs an operation, with operator ID, business customer ID and one
 * or several node IDs.
 */
package com.syrizo.skynet.logic.service.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Collection;

@Data
public class Operator implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long operatorId;//操作人
    private Long businessCustomerId;
    private Long nodeId;//节点ID
    private Collection<Long> nodeIds;
}
