/*
 * Serializable push payload carrying a video URL, with validate() checking it before use.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 视频机器人发送的信息
 */
@Data
public class VideoPushMessage implements Serializable {
    /**
     * 视频链接
     */
    private String videoUrl;

    /**
     * Null or empty URL fails.
     */
    public boolean validate() {
        return !StringUtils.isEmpty(videoUrl);
    }
}
