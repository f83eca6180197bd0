package com.syrizo.skynet.manager.dal.common.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 链接追踪参数
 */
@Data
@Table(name = "param_encry")
public class ParamEncry {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 商家id
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;

    /**
     * 发送方微信id
     */
    @Column(name = "FROM_ID")
    private String fromId;

    /**
     * 接收方id
     */
    @Column(name = "TO_ID")
    private String toId;

    /**
     * 接收方类型
     */
    @Column(name = "TO_TYPE")
    private Integer toType;

    /**
     * 模块类型
     */
    @Column(name = "MODULE_TYPE")
    private Integer moduleType;

    /**
     * 原始参数串
     */
    @Column(name = "SOURCE_STR")
    private String sourceStr;

    /**
     * 加密串
     */
    @Column(name = "ENCRY_STR")
    private String encryStr;

    /**
     * 加密密钥
     */
    @Column(name = "ENCRY_PWD")
    private String encryPwd;
}
