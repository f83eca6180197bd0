/*
 * Serializable holder for brief info content, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 信息简要内容
 */
@Data
public class SimpleInfoRespDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
