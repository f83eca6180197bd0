/*
 * Holds one page of tag query results: the tag response items plus the paging details for that
 * page.
 */
package com.syrizo.skynet.knowledge.service.tag.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 标签服务响应类
 */
@Data
public class TagRespListDto implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7887056677716629998L;

    /**
     * 标签响应集合
     */
    private List<TagRespDto> tagRespDtoList;
    /**
     * 分页相关
     */
    private PageDto pageDto;
}
