/*
 * Paged result of a rule listing: the detail rows for one page, together with the PageDto that
 * describes the paging.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * description: 好友词条标签关键词列表resp
 */
@Data
public class FriendKeywordLabelListResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 好友关键词标签resp
     */
    private List<FriendKeywordLabelDetailResp> list;

    /**
     * 分页
     */
    private PageDto pageDto;

}
