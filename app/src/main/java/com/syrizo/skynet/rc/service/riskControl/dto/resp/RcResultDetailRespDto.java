/*
 * Serializable response holding a list of result detail entries plus a page descriptor; Lombok
 * @Data generates its accessors.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RcResultDetailRespDto implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<RcResultDetailDto> list;

    private PageDto pageDto;
}
