/*
 * Serializable holder for category request parameters, with equality and toString generated by
 * Lombok.
 */
package com.syrizo.skynet.knowledge.service.category.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 分类请求参数
 */
@Data
public class CategoryReqDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
