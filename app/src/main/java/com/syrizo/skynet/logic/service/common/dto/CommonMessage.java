/*
 * Serializable unit within a reply's message list, ordered by seq. delay is a primitive int, so it
 * reads 0 seconds when not set, unlike type and seq, which can be null.
 */
package com.syrizo.skynet.logic.service.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 回复消息中的一条消息
 */
@Data
public class CommonMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息类型，见 AutoReplyMessageType
     */
    private Integer type;

    /**
     * 消息内容；非文本类型为 JSON 或 id
     */
    private String content;

    /**
     * 顺序
     */
    private Integer seq;

    /**
     * 发送前的延迟（秒）
     */
    private int delay;
}
