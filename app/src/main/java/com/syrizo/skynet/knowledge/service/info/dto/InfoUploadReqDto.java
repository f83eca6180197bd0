/*
 * Serializable holder for upload-info parameters, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 上传信息参数
 */
@Data
public class InfoUploadReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
