/*
 * Serializable result of an app upload: the download address, the file md5 and the size.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 上传应用结果
 */
@Data
public class UploadAppResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 下载地址 */
    private String url;
    /** 文件md5 */
    private String md5;
    /** 文件大小 */
    private Long size;
}
