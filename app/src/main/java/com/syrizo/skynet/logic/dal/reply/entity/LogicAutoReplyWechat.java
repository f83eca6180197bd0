package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 自动回复关联的微信号（及微信号的配置）
 */
@Data
@Table(name = "logic_auto_reply_wechat")
public class LogicAutoReplyWechat {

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
     * 微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 配置类型，见LogicWechatConfigType
     */
    @Column(name = "TYPE")
    private Integer type;

    /**
     * 扩展配置JSON
     */
    @Column(name = "EXTEND_CONFIG")
    private String extendConfig;

    /**
     * 是否删除 0否 1是
     */
    @Column(name = "IS_DELETED")
    private Byte isDeleted;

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
