/*
 * A keyword trigger and its reply: the word, which holds several comma-separated words for fuzzy
 * matching, the match type, a question and the reply messages.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 关键词
 */
@Data
@NoArgsConstructor
public class AutoReplyWordDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 关键词；模糊匹配时为逗号分隔的多个词
     */
    private String word;

    /**
     * 匹配类型，见 KeywordMatchType
     */
    private Integer type;

    /**
     * 提问
     */
    private String request;

    /**
     * 回复内容
     */
    private List<AutoReplyMessageDto> replyMessage;

    public AutoReplyWordDto(String word, Integer type) {
        this.word = word;
        this.type = type;
    }
}
