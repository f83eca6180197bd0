/*
 * Image push payload whose validate check rejects a missing image link.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 图片机器人发送的信息
 */
@Data
public class ImagePushMessage implements Serializable {

    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * True when imageUrl is non-null and non-empty; a string of only spaces such as "  " still
     * passes, because isEmpty checks length, not whitespace.
     */
    public boolean validate() {
        return !StringUtils.isEmpty(imageUrl);
    }
}
