/*
 * Serializable holder kept in a cache: a user's question, the reply options offered for it, and
 * the robot that sent them.
 */
package com.syrizo.skynet.logic.service.cache.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 缓存的回复选项
 */
@Data
public class CachedOption implements Serializable {

    /**
     * Pinned so that cached copies still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户的提问
     */
    private String text;

    /**
     * 可选的回复
     */
    private List<CachedReplyMsg> options;

    /**
     * 发出选项的机器人微信ID
     */
    private String wId;
}
