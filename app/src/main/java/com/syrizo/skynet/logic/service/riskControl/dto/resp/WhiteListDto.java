/*
 * Serializable whitelist entry that declares no fields. @Data therefore generates only equals,
 * hashCode and toString.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 白名单
 */
@Data
public class WhiteListDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
