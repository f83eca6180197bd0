/*
 * Pairs a page of reply list entries with its paging data; Lombok generates public accessors for
 * the package-private fields.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ReplyListRespDto implements Serializable {
    private static final long serialVersionUID = -8481215455933386619L;

    List<ReplyListResp> respList;

    PageDto pageDto;
}
