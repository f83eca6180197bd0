package com.syrizo.skynet.logic.dal.market.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (MarketReplyConfig)实体类: 营销方案回复配置
 */
@Getter
@Setter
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
     * 关联ID(营销方案ID, 奖励回复为渠道ID)
     */
    @Column(name = "EXTENDED_ID")
    private Long extendedId;

    /**
     * 配置类型, see MarketReplyConfigType
     */
    @Column(name = "CONFIG_TYPE")
    private Integer configType;

    /**
     * 配置内容(JSON)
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
}
