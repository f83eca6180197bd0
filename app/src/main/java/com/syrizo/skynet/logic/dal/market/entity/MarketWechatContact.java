package com.syrizo.skynet.logic.dal.market.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (MarketWechatContact)实体类: 营销中的联系人
 */
@Getter
@Setter
@Table(name = "market_wechat_contact")
public class MarketWechatContact {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 销售微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 联系人微信ID
     */
    @Column(name = "CONTACT_ID")
    private String contactId;

    /**
     * 营销类型, see MarketingPlanType
     */
    @Column(name = "TYPE")
    private Integer type;

    /**
     * 营销方案ID
     */
    @Column(name = "PLAN_ID")
    private Long planId;

    /**
     * 状态, see MarketContactStatus
     */
    @Column(name = "STATUS")
    private Integer status;
}
