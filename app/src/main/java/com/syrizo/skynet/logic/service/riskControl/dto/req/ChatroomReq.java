/*
 * Request naming one hosted group by chatroomId, on top of the fields inherited from Operator.
 * equals and hashCode compare those inherited fields too, through callSuper.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 托管群请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ChatroomReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 群ID
     */
    private String chatroomId;
}
