/*
 * Holds the drainage group-invite auto-reply switches as Integer flags; Lombok @Data generates
 * accessors, equals and hashCode, and the class is Java-serializable.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 描述: 获客引群自动应答配置
 **/
@Data
public class DrainageAutoReplyConfig implements Serializable {
    /**
     * A fixed version id lets stored serialized instances still load after compatible edits to
     * this class.
     */
    private static final long serialVersionUID = -7751125749881231562L;

    /**
     * 是否自动应答，1：自动应答，0不自动应答
     */
    private Integer isAutoReply;

    /**
     * 是否需要cp推送引群链接，int 0 不需要 1 需要
     */
    private Integer needCall;

    /**
     * 应答consumer
     */
    private Integer replyCall;
}
