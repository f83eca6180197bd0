/*
 * Serializable page of risk-control plan rows, returned together with the PageDto that describes
 * the page; Lombok @Data builds accessors.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 风控计划列表返回 dto
 * </p>
 *
 */
@Data
public class RcPlanListRsp implements Serializable {

    /**
     * Fixed version keeps serialized responses compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 风控计划列表
     */
    private List<RcPlanListDto> list;

    /**
     * 分页信息
     */
    private PageDto pageDto;
}
