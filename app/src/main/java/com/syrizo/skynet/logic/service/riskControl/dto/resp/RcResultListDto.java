/*
 * One blacklist/whitelist handling record shown in a list: the chatroom and message behind it, the
 * member acted on, and how and when it was handled. Plan settings and undo data are nested as
 * objects.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class RcResultListDto implements Serializable {

    /**
     * Keep this fixed for serialization compatibility. Because rcPlan and undo are nested objects,
     * their types must also be Serializable, or serializing this object fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 黑白名单方案配置信息
     */
    private RcLogPlanDto rcPlan;

    /**
     * 群ID
     */
    private String chatroomId;

    /**
     * 群主id
     */
    private String chatroomOwner;

    /**
     * 消息的msgSvrId
     */
    private String msgSvrId;

    /**
     * 消息
     */
    private String msg;

    /**
     * 被操作的微信id
     */
    private String dealWechatId;

    /**
     * 被操作的微信号
     */
    private String dealAlias;

    /**
     * 被操作的微信昵称
     */
    private String dealNickname;

    /**
     * 原因
     */
    private String reason;

    /**
     * 处理类型
     */
    private Integer dealType;

    /**
     * 处理状态
     */
    private Integer dealStatus;

    /**
     * 处理时间
     */
    private Date dealTime;

    /**
     * 是否撤回
     */
    private Integer isUndo;

    /**
     * 撤回相关数据
     */
    private RcUndoDto undo;

}
