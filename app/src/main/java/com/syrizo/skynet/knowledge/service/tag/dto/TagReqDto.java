/*
 * Serializable holder for tag request parameters, with equality and toString generated by Lombok.
 */
package com.syrizo.skynet.knowledge.service.tag.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 标签请求参数
 */
@Data
public class TagReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
