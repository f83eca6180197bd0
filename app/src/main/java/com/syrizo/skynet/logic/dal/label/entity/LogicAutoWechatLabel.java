package com.syrizo.skynet.logic.dal.label.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 微信号自动打标签配置
 */
@Data
@Table(name = "logic_auto_wechat_label")
public class LogicAutoWechatLabel {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 标签JSON（LabelItemDto数组）
     */
    @Column(name = "LABEL_IDS")
    private String labelIds;

    /**
     * 消息类型，逗号分隔
     */
    @Column(name = "RTYPES_STR")
    private String rtypesStr;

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
