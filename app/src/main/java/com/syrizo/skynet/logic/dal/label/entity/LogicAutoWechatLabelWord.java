package com.syrizo.skynet.logic.dal.label.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 微信号自动打标签关键词
 */
@Data
@Table(name = "logic_auto_wechat_label_word")
public class LogicAutoWechatLabelWord {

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
     * 关键词（逗号分隔）
     */
    @Column(name = "KEY_WORD")
    private String keyWord;

    /**
     * 匹配类型 1精准 2模糊
     */
    @Column(name = "TYPE")
    private Integer type;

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
