/*
 * Holds the chat-room query for one robot: query params, fuzzy name match, a common selection and
 * paging. @Data builds equals/hashCode from all fields, so sets holding these dedupe by value.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
public class MultiSelectSingleWechatInChatRoomListReqDto implements Serializable {

    private static final long serialVersionUID = -5024243672451658555L;
    private String robotWechatId; //微信机器人Id
    private Set<SingleWechatInChatRoomListReqDto> multiQueryParams; // 多个查询参数
    private String nameQuery; // 模糊匹配名字
    private Set<String> commonSelect;
    private PageDto pageDto;
}
