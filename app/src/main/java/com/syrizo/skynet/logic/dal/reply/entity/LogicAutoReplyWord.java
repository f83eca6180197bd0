package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 自动回复关键词
 */
@Data
@Table(name = "logic_auto_reply_word")
public class LogicAutoReplyWord {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 自动回复ID
     */
    @Column(name = "AUTO_REPLY_ID")
    private Long autoReplyId;

    /**
     * 关键词（模糊匹配时逗号分隔）
     */
    @Column(name = "KEY_WORD")
    private String keyWord;

    /**
     * 匹配类型 见KeywordMatchType
     */
    @Column(name = "TYPE")
    private Integer type;

    /**
     * 问题描述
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
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;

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
