/*
 * Input to BlackListCommonService.queryByParam, naming the business customer whose blacklist is
 * read and the page to return.
 */
package com.syrizo.skynet.api.service.dto.request;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;

/**
 * Description: 根据参数查询黑名单
 */
@Data
public class QueryParamDto implements Serializable {

    private static final long serialVersionUID = 1400265919143570382L;

    private Long businessCustomerId;

    private PageDto pageDto;
}
