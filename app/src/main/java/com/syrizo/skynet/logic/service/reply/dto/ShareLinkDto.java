/*
 * Content of a link message: the title and description shown on the card, the target url and the
 * thumbnail address.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 链接消息内容
 */
@Data
public class ShareLinkDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String desc;

    /**
     * 链接
     */
    private String url;

    /**
     * 缩略图
     */
    private String thumbUrl;
}
