/*
 * Operation request on an auto-reply, carrying the same fields as LogicReplyDto.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 自动回复的操作请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReplyManipulateReqDto extends LogicReplyDto {

    private static final long serialVersionUID = 1L;

    /**
     * Passes both enums to LogicReplyDto, which turns them into numbers. There is no other
     * constructor, so callers must choose both types when they create the request.
     */
    public ReplyManipulateReqDto(AutoReplyRelationType relationType, AutoReplyType replyType) {
        super(relationType, replyType);
    }
}
