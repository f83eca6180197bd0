package com.syrizo.skynet.logic.dal.friend.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (AcceptFriendLog)实体类: 接受好友请求日志
 */
@Getter
@Setter
@Table(name = "accept_friend_log")
public class AcceptFriendLog {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 申请人微信ID
     */
    @Column(name = "TARGET_WID")
    private String targetWid;

    /**
     * 微信服务端消息ID
     */
    @Column(name = "SVR_ID")
    private String svrId;

    /**
     * 消息唯一标识
     */
    @Column(name = "MESSAGE_REQUEST_ID")
    private String messageRequestId;

    /**
     * 好友申请ticket
     */
    @Column(name = "TICKET")
    private String ticket;

    /**
     * 申请内容
     */
    @Column(name = "APPLY_CONTENT")
    private String applyContent;

    /**
     * 来源(scene)
     */
    @Column(name = "SOURCE")
    private Integer source;

    /**
     * 来源ID: 群/名片/其他来源号
     */
    @Column(name = "SOURCE_ID")
    private String sourceId;

    /**
     * 状态, see AcceptStatus
     */
    @Column(name = "STATUS")
    private Integer status;

    /**
     * 步骤, see AcceptStep
     */
    @Column(name = "STEP")
    private Integer step;

    /**
     * 备注
     */
    @Column(name = "REMARK")
    private String remark;

    /**
     * 企微添加状态, see AddFriendOpStatus
     */
    @Column(name = "WEWORK_STATUS")
    private Integer weworkStatus;

    /**
     * 企微备注
     */
    @Column(name = "WEWORK_REMARK")
    private String weworkRemark;
}
