/*
 * Serializable response type for risk control chat room data, with no fields declared.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 风控群信息
 */
@Data
public class RcChatroomDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
