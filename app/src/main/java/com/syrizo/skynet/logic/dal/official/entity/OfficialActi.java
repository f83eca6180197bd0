package com.syrizo.skynet.logic.dal.official.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (OfficialActi)实体类: 公众号裂变活动
 */
@Getter
@Setter
@Table(name = "official_acti")
public class OfficialActi {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 活动名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 活动内容(JSON, autoResp为回复文本)
     */
    @Column(name = "CONTENT")
    private String content;

    /**
     * 封面
     */
    @Column(name = "COVER")
    private String cover;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;
}
