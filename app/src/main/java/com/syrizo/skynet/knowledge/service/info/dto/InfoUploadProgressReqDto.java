/*
 * Serializable holder for upload progress query parameters, with Lombok-generated equality and
 * toString.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 上传进度查询参数
 */
@Data
public class InfoUploadProgressReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
