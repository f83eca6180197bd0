/*
 * Text push payload whose validate check rejects missing text content.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 文本机器人发送的信息
 */
@Data
public class TextPushMessage implements Serializable {

    /**
     * 文本内容
     */
    private String content;

    /**
     * True when content is non-null and non-empty; a string of only spaces such as "  " still
     * passes, because isEmpty checks length, not whitespace.
     */
    public boolean validate() {
        return !StringUtils.isEmpty(content);
    }
}
