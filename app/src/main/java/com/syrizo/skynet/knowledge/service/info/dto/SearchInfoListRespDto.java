/*
 * Holds one page of search matches as InfoListRespDto rows plus their PageDto. It has the same
 * shape as InfoListRespDtos but a differently named list field.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 知识库信息列表查询返回内容DTO
 */
@Data
public class SearchInfoListRespDto implements Serializable {

    private static final long serialVersionUID = -3978228808835643120L;
    private List<InfoListRespDto> infoListRespDtoList;
    private PageDto pageDto;

}
