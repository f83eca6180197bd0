/*
 * Query request for listing chat rooms under one robot account. It combines a set of single-room
 * conditions, a name filter, common selections, a deletion flag and paging.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

/**
 *  群聊/群列表查询
 */
@Data
public class MultiSelectSingleWechatInChatRoomListReqDto implements Serializable {
    private static final long serialVersionUID = -5024243672451658555L;
    private String robotWechatId;   // 机器人微信号
    /**
     * Several condition objects can be sent together, and the Set drops duplicate entries by their
     * equality.
     */
    private Set<SingleWechatInChatRoomListReqDto> multiQueryParams; // 多条查询条件
    private String nameQuery; // 名称查询条件
    private Set<String> commonSelect;   // 常用查询条件
    private Integer isDeleted;
    private PageDto pageDto;
}
