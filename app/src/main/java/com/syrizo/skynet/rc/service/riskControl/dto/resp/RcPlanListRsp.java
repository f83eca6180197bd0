/*
 * Pairs one page of list entries with the paging data that describes it, as a serializable
 * response with Lombok-generated accessors.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RcPlanListRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RcListDto> list;
    private PageDto pageDto;

}
