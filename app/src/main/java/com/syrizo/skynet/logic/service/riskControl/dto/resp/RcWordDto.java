/*
 * Pairs a sensitive word with its handling type; Lombok @Data generates the accessors.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 敏感词类
 */
@Data
public class RcWordDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String word;

    private Integer dealType;

}
