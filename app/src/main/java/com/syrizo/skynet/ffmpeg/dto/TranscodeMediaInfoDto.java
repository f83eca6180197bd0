/*
 * Serializable Lombok @Data holder for a transcode result: the transcoded file's URL and its
 * duration.
 */
package com.syrizo.skynet.ffmpeg.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class TranscodeMediaInfoDto implements Serializable {

    private static final long serialVersionUID = -3929695650680936138L;

    private String transcodeUrl;

    private Long duration;
}
