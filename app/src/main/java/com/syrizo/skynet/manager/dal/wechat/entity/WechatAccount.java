/*
 * Row of wechat_account for a robot account, linking it to a bound user and a business customer.
 * tk.mybatis maps the fields through @Table and @Column. Only getters and setters are generated,
 * so equals compares object identity, not field values.
 */
package com.syrizo.skynet.manager.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 微信号(机器人)实体类
 */
@Getter
@Setter
@Table(name = "wechat_account")
public class WechatAccount {

    /**
     * The IDENTITY strategy leaves key generation to the table's auto-increment column.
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
     * 昵称
     */
    @Column(name = "NICK_NAME")
    private String nickName;

    /**
     * 微信号
     */
    @Column(name = "ALIAS")
    private String alias;

    /**
     * 微信号类型
     */
    @Column(name = "TYPE")
    private Integer type;

    /**
     * 性别
     */
    @Column(name = "SEX")
    private Integer sex;

    /**
     * 地区
     */
    @Column(name = "AREA")
    private String area;

    /**
     * 绑定的用户ID
     */
    @Column(name = "USER_ID")
    private Long userId;

    /**
     * 所属客户ID
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;
}
