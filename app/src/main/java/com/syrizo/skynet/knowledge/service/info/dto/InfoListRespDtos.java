/*
 * Wraps one page of info list rows together with its PageDto. The two-argument constructor stores
 * both references as given. The empty constructor leaves both fields null.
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
public class InfoListRespDtos implements Serializable {

    private static final long serialVersionUID = 6448884560537060444L;
    private List<InfoListRespDto> infoListRespDtos;
    private PageDto pageDto;

    public InfoListRespDtos() {
    }

    public InfoListRespDtos(List<InfoListRespDto> dtoList, PageDto pageDto) {
        this.infoListRespDtos = dtoList;
        this.pageDto = pageDto;
    }
}
