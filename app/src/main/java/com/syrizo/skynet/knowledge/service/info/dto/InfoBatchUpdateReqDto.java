/*
 * Serializable holder for batch-update parameters, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 批量更新信息参数
 */
@Data
public class InfoBatchUpdateReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
