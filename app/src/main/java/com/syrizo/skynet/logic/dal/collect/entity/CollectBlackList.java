package com.syrizo.skynet.logic.dal.collect.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (CollectBlackList)实体类: 商户黑名单
 */
@Getter
@Setter
@Table(name = "collect_black_list")
public class CollectBlackList {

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
    private Long bussinessCustomerId;

    /**
     * 被拉黑的微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 是否删除 0:否 1:是
     */
    @Column(name = "IS_DEL")
    private Integer isDel;
}
