package com.syrizo.skynet.manager.dal.collect.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 采集黑名单
 */
@Data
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
     * 微信id
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 是否删除
     */
    @Column(name = "IS_DEL")
    private Boolean isDel;
}
