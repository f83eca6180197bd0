package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 间隔发送消息
 */
@Data
@Table(name = "logic_interval_send_message")
public class LogicIntervalSendMessage {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 发送的机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 群ID，好友消息为空
     */
    @Column(name = "WECHAT_ROOM_NAME")
    private String wechatRoomName;

    /**
     * 消息内容JSON
     */
    @Column(name = "MESSAGE")
    private String message;

    /**
     * 回复类型 见IntervalMessageReplyTypeEnum
     */
    @Column(name = "REPLY_TYPE")
    private Integer replyType;

    /**
     * 发送状态 见MessageSendStatusEnum
     */
    @Column(name = "STATUS")
    private Integer status;

    /**
     * 裂变/引流方案ID
     */
    @Column(name = "FISSION_PLAN_ID")
    private Long fissionPlanId;

    /**
     * 裂变类目ID
     */
    @Column(name = "FISSION_CATEGORY_ID")
    private Long fissionCategoryId;

    /**
     * 人数间隔
     */
    @Column(name = "MEMBER_INTERVAL")
    private Integer memberInterval;

    /**
     * 发送时间
     */
    @Column(name = "SEND_TIME")
    private Date sendTime;

    /**
     * 审核时间（分钟）
     */
    @Column(name = "INTERVAL_AUDI_TIME")
    private Integer intervalAudiTime;
}
