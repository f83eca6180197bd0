package com.syrizo.skynet.manager.dal.fission.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 营销方案回复配置
 */
@Data
@Table(name = "market_reply_config")
public class MarketReplyConfig {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 关联id（方案id或渠道id，依配置类型）
     */
    @Column(name = "EXTENDED_ID")
    private Long extendedId;

    /**
     * 配置类型
     */
    @Column(name = "CONFIG_TYPE")
    private Integer configType;

    /**
     * 配置内容JSON
     */
    @Column(name = "JSON_TEXT")
    private String jsonText;

    /**
     * 渠道等级(子标签)ID
     */
    @Column(name = "LEVEL_ID")
    private Long levelId;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;

    /**
     * 创建人
     */
    @Column(name = "CREATED_BY")
    private Long createdBy;

    /**
     * 创建时间
     */
    @Column(name = "CREATION_DATE")
    private Date creationDate;

    /**
     * 最后修改人
     */
    @Column(name = "LAST_UPDATED_BY")
    private Long lastUpdatedBy;

    /**
     * 最后修改时间
     */
    @Column(name = "LAST_UPDATE_DATE")
    private Date lastUpdateDate;
}
