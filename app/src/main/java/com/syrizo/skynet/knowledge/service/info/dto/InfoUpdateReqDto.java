/*
 * Serializable holder for update-info parameters, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 更新信息参数
 */
@Data
public class InfoUpdateReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
