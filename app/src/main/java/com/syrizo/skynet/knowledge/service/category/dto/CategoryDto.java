/*
 * Serializable category data holder; Lombok @Data generates its equality, hashing and toString
 * methods.
 */
package com.syrizo.skynet.knowledge.service.category.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 分类DTO
 */
@Data
public class CategoryDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
