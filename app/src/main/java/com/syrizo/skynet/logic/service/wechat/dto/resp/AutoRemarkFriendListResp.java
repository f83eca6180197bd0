/*
 * One page of auto-remark items: list holds the entries and pageDto the paging data returned with
 * them.
 */
package com.syrizo.skynet.logic.service.wechat.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AutoRemarkFriendListResp implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AutoRemarkFriendDetailRespDto> list;

    private PageDto pageDto;
}
