package com.syrizo.skynet.manager.dal.fission.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (MarketingTrafficLevel)实体类
 */
@Getter
@Setter
@Table(name = "marketing_traffic_level")
public class MarketingTrafficLevel {
    /**
     * 渠道等级ID
     */

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 渠道等级
     */
    @Column(name = "TRAFFIC_LEVEL")
    private Integer trafficLevel;

    /**
     * 渠道等级描述
     */
    @Column(name = "TRAFFIC_DESCRIPTION")
    private String trafficDescription;

    /**
     * 商家ID
     */
    @Column(name = "MERCHANT_ID")
    private Long merchantId;

    /**
     * 是否删除
     */
    @Column(name = "IS_DEL")
    private Boolean isDel;

}
