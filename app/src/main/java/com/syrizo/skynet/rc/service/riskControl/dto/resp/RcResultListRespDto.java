/*
 * Serializable response pairing a list of RcLogListDto rows with a page descriptor; Lombok @Data
 * supplies the accessors.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RcResultListRespDto  implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<RcLogListDto> list;

    private PageDto pageDto;
}
