package com.syrizo.skynet.logic.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (WechatIcon)实体类: 微信号/群头像
 */
@Getter
@Setter
@Table(name = "wechat_icon")
public class WechatIcon {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 微信ID或群ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 头像地址
     */
    @Column(name = "ICON_URL")
    private String iconUrl;
}
