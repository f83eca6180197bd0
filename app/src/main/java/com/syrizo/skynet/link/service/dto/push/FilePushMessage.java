package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

/**
 * 文件机器人发送的信息
 */
@Data
public class FilePushMessage implements Serializable {

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件链接
     */
    private String fileUrl;
}
