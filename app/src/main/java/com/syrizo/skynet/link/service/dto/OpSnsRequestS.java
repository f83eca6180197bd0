/*
 * Carries one action on a moments post, chosen by type (like, comment or post), with fields for
 * the reply target, reply text, time and like or unlike.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信朋友圈的操作求
 */
@NoArgsConstructor
@Data
public class OpSnsRequestS extends BaseRequest implements Serializable {

    /**
     * 朋友圈id
     */
    private String snsId;

    /**
     * 发送朋友圈的消息
     */
    private String content;

    /**
     * 目标wid
     */
    private String targetWid;

    /**
     * 1 点赞, 2 评论， 3 朋友圈
     */
    private int type;

    /**
     * 被回复人的wid or nickname
     */
    private String respUser;

    /**
     * 评论内容
     */
    private String respContent;

    /**
     * 评论/点赞时间
     */
    private long respCreateTime;

    /**
     * 点赞类型 1点赞， 0取消点赞
     */
    private Integer likeType;

    /**
     * Requires the inherited check plus a non-empty snsId and targetWid whatever the type;
     * content, respUser and likeType are not checked, and type is not range-checked.
     */
    public boolean validate() {
        return super.validate() &&
                ! StringUtils.isEmpty(snsId) &&
                ! StringUtils.isEmpty(targetWid);
    }
}
