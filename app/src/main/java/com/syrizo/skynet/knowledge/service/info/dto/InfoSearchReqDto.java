/*
 * Parameters for a paged search: the query text, a merchant id, and a PageDto that selects which
 * page of matches to return.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;

/**
 * 分页查询检索信息参数
 */
@Data
public class InfoSearchReqDto implements Serializable {

    private static final long serialVersionUID = 2023814378994355830L;
    private String query;
    private Long merchantId;
    private PageDto pageDto;

}
