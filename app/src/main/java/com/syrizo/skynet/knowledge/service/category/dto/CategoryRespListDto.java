/*
 * Holds one page of category query results: the row list and the PageDto describing that page.
 * CategoryService.queryCategory returns this type.
 */
package com.syrizo.skynet.knowledge.service.category.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分类列表查询返回内容DTO
 */
@Data
public class CategoryRespListDto implements Serializable {

    private static final long serialVersionUID = 7840885598243324537L;

    private List<CategoryRespDto> categoryRespDtoList;
    private PageDto pageDto;

}
