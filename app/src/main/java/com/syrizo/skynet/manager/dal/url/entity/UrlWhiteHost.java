package com.syrizo.skynet.manager.dal.url.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 链接白名单域名
 */
@Data
@Table(name = "url_white_host")
public class UrlWhiteHost {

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
    @Column(name = "CUSTOMER_ID")
    private Long customerId;

    /**
     * 域名
     */
    @Column(name = "URL")
    private String url;

    /**
     * 是否删除 0-否 1-是
     */
    @Column(name = "IS_DELETED")
    private Integer isDeleted;

    /**
     * 创建人（删除时为删除人）
     */
    @Column(name = "CREATED_BY")
    private Long createdBy;

    /**
     * 创建时间
     */
    @Column(name = "CREATION_DATE")
    private Date creationDate;

    /**
     * 最后修改时间
     */
    @Column(name = "LAST_UPDATE_DATE")
    private Date lastUpdateDate;
}
