package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 自动备注好友配置
 */
@Data
@Table(name = "logic_auto_remark_friend_config")
public class LogicAutoRemarkFriendConfig {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 商户ID
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;

    /**
     * 微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 是否启用 0否 1是
     */
    @Column(name = "ENABLED")
    private Integer enabled;

    /**
     * 生效开始时间
     */
    @Column(name = "START_TIME")
    private Date startTime;

    /**
     * 生效结束时间
     */
    @Column(name = "END_TIME")
    private Date endTime;

    /**
     * 备注格式
     */
    @Column(name = "FORMAT")
    private String format;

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
