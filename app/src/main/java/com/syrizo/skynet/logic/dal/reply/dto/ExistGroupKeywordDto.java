package com.syrizo.skynet.logic.dal.reply.dto;

import lombok.Data;

/**
 * 已存在的群精准关键词（按群）
 */
@Data
public class ExistGroupKeywordDto {

    /**
     * 自动回复ID
     */
    private Long autoReplyId;

    /**
     * 自动回复关联群的记录ID
     */
    private Long autoReplyRoomId;

    /**
     * 群ID
     */
    private String wechatRoomName;

    /**
     * 关键词
     */
    private String keyWord;
}
