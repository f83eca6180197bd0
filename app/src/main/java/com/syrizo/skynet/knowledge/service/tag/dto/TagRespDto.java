/*
 * Serializable holder for tag response content, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.tag.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 标签响应内容
 */
@Data
public class TagRespDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
