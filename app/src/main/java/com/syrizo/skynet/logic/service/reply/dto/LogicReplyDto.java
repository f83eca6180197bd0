/*
 * Create or update request for an auto-reply. It carries the operator from Operator plus a title,
 * a question, the reply messages and the reply WeChat account for each room. relationType and
 * replyType are kept as the enums' numbers rather than as enums.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import com.syrizo.skynet.logic.service.common.dto.Operator;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 自动回复的新增、修改请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LogicReplyDto extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 回复ID
     */
    private Long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 提问
     */
    private String request;

    /**
     * 回复内容
     */
    private List<AutoReplyMessageDto> replyMessage;

    /**
     * 关联类型，见 AutoReplyRelationType
     */
    private Integer relationType;

    /**
     * 回复类型，见 AutoReplyType
     */
    private Integer replyType;

    /**
     * 群对应的回复微信
     */
    private List<LogicReplyWechatDto> roomWechatDtos;

    /**
     * This is the only constructor, so every instance starts with both type numbers set. For
     * example, passing WECHAT and ADD_FRIEND_REPLY stores their getValue results. A null argument
     * throws NullPointerException.
     */
    public LogicReplyDto(AutoReplyRelationType relationType, AutoReplyType replyType) {
        this.relationType = relationType.getValue();
        this.replyType = replyType.getValue();
    }
}
