/*
 * Row of wechat_alias_info holding a wechat id's alias and nick name with an Integer soft-delete
 * flag. tk.mybatis maps it through @Column. Equality is by identity, because only getters and
 * setters are generated.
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
 * 微信号别名信息实体类
 */
@Getter
@Setter
@Table(name = "wechat_alias_info")
public class WechatAliasInfo {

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
     * 微信号
     */
    @Column(name = "ALIAS")
    private String alias;

    /**
     * 昵称
     */
    @Column(name = "NICK_NAME")
    private String nickName;

    /**
     * 是否删除 0否 1是
     */
    @Column(name = "IS_DELETED")
    private Integer isDeleted;
}
