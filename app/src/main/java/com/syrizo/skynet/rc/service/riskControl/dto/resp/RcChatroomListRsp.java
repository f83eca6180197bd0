/*
 * Response for the group list, pairing one page of RcChatroomInfoDto rows with the PageDto that
 * describes that page. Lombok @Data generates its accessors.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 群列表
 */
@Data
public class RcChatroomListRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 群列表
     */
    private List<RcChatroomInfoDto> list;

    /**
     * 分页信息
     */
    private PageDto pageDto;
}
