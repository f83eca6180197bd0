/*
 * Serializable material record: an ID, a type string, a title, and either the text itself or a
 * file address in content. duration is a boxed Integer, so it is null for material without a
 * length.
 */
package com.syrizo.skynet.logic.service.material.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 素材
 */
@Data
public class MaterialDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 素材ID
     */
    private Long id;

    /**
     * 素材类型，见 MaterialTypeEnum
     */
    private String type;

    /**
     * 标题
     */
    private String title;

    /**
     * 文本内容或文件地址
     */
    private String content;

    /**
     * 音视频时长
     */
    private Integer duration;
}
