/*
 * Serializable result of an audio transcode, holding the path and the duration of the converted
 * file.
 */
package com.syrizo.skynet.logic.service.convert.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class ResolvedAmrBasicInfoDto  implements Serializable {

    private static final long serialVersionUID = -2739951945931319310L;

    /**
     * 转码之后，获取到的文件路径
     */
    private String resolvedPath;

    /**
     * 转码之后，获取到的文件时长
     */
    private Integer duration;

    /**
     * Static factory that sets both fields in one call; neither argument is checked, so either may
     * be null.
     */
    public static ResolvedAmrBasicInfoDto of(String resolvedPath, Integer duration) {
        ResolvedAmrBasicInfoDto infoDto = new ResolvedAmrBasicInfoDto();
        infoDto.setDuration(duration);
        infoDto.setResolvedPath(resolvedPath);
        return infoDto;
    }
}
