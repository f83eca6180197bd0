/*
 * Content of a file message: the file name that is shown and the address the file is fetched from.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 文件消息内容
 */
@Data
public class FileDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 文件名
     */
    private String title;

    /**
     * 文件地址
     */
    private String url;
}
