/*
 * Serializable payload of a link card push, carrying display text, the target link and a
 * thumbnail.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

/**
 * 链接卡片机器人发送的信息
 */
@Data
public class LinkCardPushMessage implements Serializable {

    private String title;

    private String desc;

    /**
     * 链接
     */
    private String linkUrl;

    /**
     * 缩略图链接
     */
    private String iconUrl;
}
