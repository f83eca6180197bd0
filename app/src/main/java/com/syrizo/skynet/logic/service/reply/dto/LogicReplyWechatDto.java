package com.syrizo.skynet.logic.service.reply.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 回复规则关联微信
 */
@Data
public class LogicReplyWechatDto implements Serializable {


    /**
     * 群id
     */
    private String chatroomId;
    /**
     * 微信号 多个,号分隔
     */
    private String replyWechatId;
}
