package com.syrizo.skynet.logic.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (WechatContact)实体类: 机器人的联系人
 */
@Getter
@Setter
@Table(name = "wechat_contact")
public class WechatContact {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 联系人微信ID
     */
    @Column(name = "USERNAME")
    private String username;

    /**
     * 联系人昵称
     */
    @Column(name = "NICK_NAME")
    private String nickname;

    /**
     * 联系人微信号
     */
    @Column(name = "ALIAS")
    private String alias;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;
}
