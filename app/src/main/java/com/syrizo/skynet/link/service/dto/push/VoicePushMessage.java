/*
 * Serializable push payload with a voice URL and its length in seconds.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 语音机器人发送的信息
 */
@Data
public class VoicePushMessage implements Serializable {

    /**
     * 语音链接
     */
    private String voiceUrl;

    /**
     * 语音长度（秒）
     */
    private int lengthInSecond;

    /**
     * Only the URL is checked; a zero or negative length still passes.
     */
    public boolean validate() {
        return !StringUtils.isEmpty(voiceUrl);
    }
}
