/*
 * Declares the category operations for the knowledge base. Add, update, delete and paged query
 * each take a CategoryReqDto plus the acting user's id. Every method declares
 * IllegalArgumentException and BusinessException, so callers must handle both.
 */
package com.syrizo.skynet.knowledge.service.category;

import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.knowledge.service.category.dto.CategoryDto;
import com.syrizo.skynet.knowledge.service.category.dto.CategoryReqDto;
import com.syrizo.skynet.knowledge.service.category.dto.CategoryRespListDto;

public interface CategoryService {

    void addCategory(CategoryReqDto categoryReqDto, Long userId) throws IllegalArgumentException, BusinessException;

    void updateCategory(CategoryReqDto categoryReqDto, Long userId) throws IllegalArgumentException, BusinessException;

    void deleteCategory(CategoryReqDto categoryReqDto, Long userId) throws IllegalArgumentException, BusinessException;

    CategoryRespListDto queryCategory(CategoryReqDto categoryReqDto, Long userId) throws IllegalArgumentException, BusinessException;

    /**
     * Takes only a merchant id, with no user id. It returns a single CategoryDto rather than a
     * paged wrapper.
     */
    CategoryDto listCategory(Long merchantId) throws IllegalArgumentException, BusinessException;
}
