/*
 * Holds the fields of a mini-program message (link, source name, cover and icon URLs, title, page
 * path, appid, nickname) for serialization, with a validate check covering only two of them.
 */
package com.syrizo.skynet.manager.common.dto.message;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 小程序消息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MiniProgramMessage implements Serializable {

    /**
     * 小程序链接
     */
    private String url;

    /**
     * 小程序来源
     */
    private String nameWithApp;

    /**
     * 封面图url
     */
    private String thumbIconUrl;

    /**
     * 标题
     */
    private String title;

    /**
     * 小程序AppIcon
     */
    private String appIconUrl;


    /**
     * 小程序页面路径 带自定义参数
     */
    private String pagePath;

    /**
     * 小程序appId
     */
    private String appid;


    /**
     * 微信昵称
     */
    private String nickName;

    /**
     * Only url and nameWithApp are required; null, empty or whitespace-only values throw
     * IllegalArgumentException, while thumbnail, title, page path and appid may stay unset.
     */
    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(url), "小程序URL不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(nameWithApp), "小程序nameWithApp不能为空");

    }
}
