package com.syrizo.skynet.logic.dal.reply.dto;

import lombok.Data;

/**
 * 已存在的好友精准关键词（按微信号）
 */
@Data
public class ExistFriendKeywordDto {

    /**
     * 自动回复ID
     */
    private Long autoReplyId;

    /**
     * 自动回复关联微信的记录ID
     */
    private Long autoReplyWechatId;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 关键词
     */
    private String keyWord;
}
