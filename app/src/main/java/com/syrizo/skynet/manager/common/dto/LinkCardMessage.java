/*
 * Link message with title, description, link and icon address. It can be built empty or from all
 * four fields in declaration order.
 */
package com.syrizo.skynet.manager.common.dto;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用链接消息：标题、描述、链接、头像
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LinkCardMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 标题 */
    private String title;
    /** 描述 */
    private String message;
    /** 链接 */
    private String linkUrl;
    /** 头像 */
    private String iconUrl;

    /**
     * 标题和链接必填
     */
    public void validate() {
        // Preconditions throws IllegalArgumentException when title or linkUrl is null, empty or
        // whitespace. message and iconUrl may be absent.
        Preconditions.checkArgument(StringUtils.isNotBlank(title), "链接标题不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(linkUrl), "链接不能为空");
    }
}
