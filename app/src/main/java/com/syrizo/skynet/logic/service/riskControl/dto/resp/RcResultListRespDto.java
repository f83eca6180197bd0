/*
 * Wraps one page of handling-result list rows together with its paging data, returned as one
 * serializable object.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RcResultListRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RcResultListDto> list;

    private PageDto pageDto;
}
