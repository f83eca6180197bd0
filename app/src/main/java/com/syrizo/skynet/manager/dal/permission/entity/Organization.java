package com.syrizo.skynet.manager.dal.permission.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 组织结构节点
 */
@Data
@Table(name = "organization")
public class Organization {

    /**
     * 节点id
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 父节点id
     */
    @Column(name = "PID")
    private Long pid;

    /**
     * 节点标识
     */
    @Column(name = "SYMBOL")
    private String symbol;

    /**
     * 商家id
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;

    /**
     * 层级
     */
    @Column(name = "LEVEL")
    private Integer level;

    /**
     * 是否删除
     */
    @Column(name = "IS_DEL")
    private Boolean isDel;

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
