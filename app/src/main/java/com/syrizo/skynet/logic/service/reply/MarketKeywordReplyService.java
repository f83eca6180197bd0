/*
 * Declares query, modify and delete-all operations on keyword tagging data; modify and deleteAll
 * take the same batch request type, while query takes a reply list request and returns a batch
 * response.
 */
package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.reply.dto.req.BatchMarketWordReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.BatchMarketWordReplyRespDto;

public interface MarketKeywordReplyService {


    /**
     * 获取关键字打标签的数据
     * @param reqDto
     * @return
     */
    BatchMarketWordReplyRespDto query(ReplyListReqDto reqDto);

    /**
     * 修改关键字打标签的数据
     *
     * @param reqDto
     */
    void modify(BatchMarketWordReplyReqDto reqDto);

    /**
     * 删除关键字打标签的数据
     *
     * @param reqDto
     */
    void deleteAll(BatchMarketWordReplyReqDto reqDto);
}
