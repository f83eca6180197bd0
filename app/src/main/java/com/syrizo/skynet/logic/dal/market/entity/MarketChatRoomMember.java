package com.syrizo.skynet.logic.dal.market.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (MarketChatRoomMember)实体类: 营销群入群成员
 */
@Getter
@Setter
@Table(name = "market_chat_room_member")
public class MarketChatRoomMember {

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
     * 群ID
     */
    @Column(name = "CHAT_ROOM_ID")
    private String chatRoomId;

    /**
     * 成员微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 成员昵称
     */
    @Column(name = "NICK_NAME")
    private String nickname;

    /**
     * 营销类型, see MarketingPlanType
     */
    @Column(name = "PLAN_TYPE")
    private Integer planType;

    /**
     * 营销方案ID
     */
    @Column(name = "PLAN_ID")
    private Long planId;

    /**
     * 营销方案渠道ID
     */
    @Column(name = "PLAN_CATEGORY_ID")
    private Long planCategoryId;
}
