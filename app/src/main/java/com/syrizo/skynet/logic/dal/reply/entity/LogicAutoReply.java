package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 自动回复
 */
@Data
@Table(name = "logic_auto_reply")
public class LogicAutoReply {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 回复类型
     */
    @Column(name = "REPLY_TYPE")
    private Integer replyType;

    /**
     * 关联类型
     */
    @Column(name = "RELATION_TYPE")
    private Integer relationType;

    /**
     * 营销方案ID（引流/裂变方案）
     */
    @Column(name = "MARKET_PLAN_ID")
    private Long marketPlanId;

    /**
     * 标题
     */
    @Column(name = "TITLE")
    private String title;

    /**
     * 问题描述（好友默认回复时为消息类型描述）
     */
    @Column(name = "REQUEST")
    private String request;

    /**
     * 回复内容JSON
     */
    @Column(name = "MESSAGE")
    private String message;

    /**
     * 回复内容摘要
     */
    @Column(name = "DIGEST")
    private String digest;

    /**
     * 是否启用 0否 1是
     */
    @Column(name = "ENABLED")
    private Integer enabled;

    /**
     * 商户ID
     */
    @Column(name = "MERCHANT_ID")
    private Long merchantId;

    /**
     * 运营端ID
     */
    @Column(name = "NODE_ID")
    private Long nodeId;

    /**
     * 是否删除 0否 1是
     */
    @Column(name = "IS_DELETED")
    private Integer isDeleted;

    /**
     * 创建人
     */
    @Column(name = "CREATE_BY")
    private Long createBy;

    /**
     * 创建时间
     */
    @Column(name = "CREATE_TIME")
    private Date createTime;

    /**
     * 修改人
     */
    @Column(name = "UPDATE_BY")
    private Long updateBy;

    /**
     * 修改时间
     */
    @Column(name = "UPDATE_TIME")
    private Date updateTime;
}
