/*
 * Serializable holder for category response content, with equality and toString generated by
 * Lombok.
 */
package com.syrizo.skynet.knowledge.service.category.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 分类返回内容
 */
@Data
public class CategoryRespDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
