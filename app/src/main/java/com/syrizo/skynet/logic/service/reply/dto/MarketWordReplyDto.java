/*
 * Carries one keyword auto-reply rule: the keyword, its match mode, the reply message type and the
 * messages to send back. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Collection;

@Data
public class MarketWordReplyDto implements Serializable {

    /**
     * A fixed serialization id keeps stored or sent instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1942798077691646313L;

    /**
     * 关键词
     */
    private String word;

    /**
     * 匹配方式
     */
    private String request;

    /**
     * 回复消息类型
     */
    private Integer type;

    /**
     * 资料id 已废弃
     */
    @Deprecated
    private Long materialId;

    /**
     * 回复内容
     */
    private Collection<AutoReplyMessageDto> replyMessage;
}
