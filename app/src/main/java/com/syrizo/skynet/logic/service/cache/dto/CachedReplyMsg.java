package com.syrizo.skynet.logic.service.cache.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.Data;

/**
 * 缓存 回复配置
 * getter/setter/toString
 * implements Serializable
 *
 */
@Data
public class CachedReplyMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String desc;

    private String msg;

    private String digest;

    private Long updateTime;

    @JsonIgnore
    public void setReplyId(Long replyId) {
        // Plain reply id, e.g. replyId 12 gives "12". A null replyId gives "null".
        this.id = "" + replyId;
    }

    @JsonIgnore
    public void setReplyId(Long replyId, Long wordId) {
        // Composite id, e.g. reply 12 and word 5 give "12:5".
        this.id = replyId + ":" + wordId;
    }

    /**
     * Hash depends on id alone, so id must be set before this goes into a hash set.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

}
