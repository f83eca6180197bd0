package com.syrizo.skynet.logic.dal.material.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (SmallRoutine)实体类: 小程序
 */
@Getter
@Setter
@Table(name = "small_routine")
public class SmallRoutine {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 小程序appId
     */
    @Column(name = "APP_ID")
    private String appId;

    /**
     * 小程序原始ID
     */
    @Column(name = "USER_NAME")
    private String userName;

    /**
     * 小程序名称
     */
    @Column(name = "NICK_NAME")
    private String nickName;

    /**
     * 标题
     */
    @Column(name = "TITLE")
    private String title;

    /**
     * 描述
     */
    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * 地址
     */
    @Column(name = "URL")
    private String url;

    /**
     * 页面路径
     */
    @Column(name = "PAGE_PATH")
    private String pagePath;

    /**
     * 图标
     */
    @Column(name = "ICON_URL")
    private String iconUrl;

    /**
     * 缩略图
     */
    @Column(name = "THUMB_ICON_URL")
    private String thumbIconUrl;

    /**
     * 是否删除 0:否
     */
    @Column(name = "IS_DELETED")
    private Integer isDeleted;
}
