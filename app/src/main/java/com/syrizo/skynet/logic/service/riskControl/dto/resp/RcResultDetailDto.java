/*
 * One row of a blacklist/whitelist handling result for a single member. It points back to its
 * parent result through rcResultId. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

@Data
public class RcResultDetailDto implements Serializable {

    /**
     * Keep this value fixed; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 黑白名单处理结果id
     */
    private Long rcResultId;

    /**
     * 被操作的微信id
     */
    private String dealWechatId;

    /**
     * 被操作的微信昵称
     */
    private String dealNickName;

    /**
     * 被操作的群ID
     */
    private String chatroomId;

    /**
     * 处理类型
     */
    private Integer dealType;

    /**
     * 处理状态
     */
    private Integer status;

    /**
     * 失败具体原因
     */
    private String failReason;
}
