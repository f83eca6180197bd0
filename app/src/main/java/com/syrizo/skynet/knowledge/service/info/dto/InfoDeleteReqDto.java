/*
 * Serializable holder for delete-info parameters, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 删除信息参数
 */
@Data
public class InfoDeleteReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
