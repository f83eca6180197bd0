/*
 * Serializable reply content of a scheme, with an id, name, type code and content.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 方案回复内容
 */
@Data
public class CommonMessageRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 方案id */
    private Long id;
    /** 方案名称 */
    private String name;
    /** 消息类型 1-文本 */
    private Integer type;
    /** 消息内容 */
    private String content;

    /**
     * 文本消息
     */
    public static CommonMessageRespDto of(Long id, String name, String content) {
        CommonMessageRespDto dto = new CommonMessageRespDto();
        dto.setId(id);
        dto.setName(name);
        // 1 is the text code, so every instance built by of is a text message; to build another
        // type, call the setters instead.
        dto.setType(1);
        dto.setContent(content);
        return dto;
    }
}
