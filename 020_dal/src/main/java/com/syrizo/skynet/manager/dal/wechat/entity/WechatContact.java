package com.syrizo.skynet.manager.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 微信号的联系人(好友)实体类
 */
@Getter
@Setter
@Table(name = "wechat_contact")
public class WechatContact {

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
    private String nickName;
}
