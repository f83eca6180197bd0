/*
 * Holds one page of market-word reply entries together with the paging data that describes that
 * page, as a serializable response.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.reply.dto.MarketWordReplyDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BatchMarketWordReplyRespDto implements Serializable {
    private static final long serialVersionUID = 8051339252358145256L;

    private List<MarketWordReplyDto> list;

    private PageDto pageDto;
}
