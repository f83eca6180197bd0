/*
 * Serializable holder for info list query parameters, with Lombok-generated equality and toString.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 信息列表查询参数
 */
@Data
public class InfoListReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
