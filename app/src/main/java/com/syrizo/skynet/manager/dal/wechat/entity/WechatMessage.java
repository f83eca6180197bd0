/*
 * Message record with no table annotations, serializable with a fixed version id. @Data generates
 * accessors, plus equals and hashCode over every field. WechatMessageDetailDto extends it, and
 * talkerType is documented against TalkerType.
 */
package com.syrizo.skynet.manager.dal.wechat.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 微信消息(Elasticsearch 消息索引中的文档, 按字段名与 JSON 互转)
 */
@Data
public class WechatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息请求ID(文档ID)
     */
    private String requestId;

    /**
     * 微信服务端消息ID
     */
    private String msgSvrId;

    /**
     * 机器人微信ID
     */
    private String wechatId;

    /**
     * 会话ID(好友微信ID或群ID)
     */
    private String talkerId;

    /**
     * 会话类型 {@link com.syrizo.skynet.manager.dal.wechat.enums.TalkerType}
     */
    private Integer talkerType;

    /**
     * 群消息的发言成员微信ID
     */
    private String chatroomTalkerId;

    /**
     * 消息类型
     */
    private Integer type;

    private String message;

    /**
     * 是否机器人发出
     */
    private Boolean isSend;

    /**
     * 文件key
     */
    private String imgPath;

    private Date createTime;

    /**
     * fileName, fileUrl and videoCover share their property names with WechatFileDto, so JSON
     * written from that class lands on these fields.
     */
    private String fileName;

    private String fileUrl;

    private String videoCover;

    /**
     * 是否已撤回
     */
    private Boolean isRevoked;

    private Integer sendStatus;

    private String originRequestId;
}
