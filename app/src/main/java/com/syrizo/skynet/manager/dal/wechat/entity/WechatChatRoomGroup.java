/*
 * Row of wechat_chat_room_group: a chat room tag that points to a parent through pid and is tied
 * to an organization node and a business customer. tk.mybatis maps it, and the database assigns
 * the IDENTITY id.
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
 * 群分组(标签)实体类
 */
@Getter
@Setter
@Table(name = "wechat_chat_room_group")
public class WechatChatRoomGroup {

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 分组名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 父分组ID
     */
    @Column(name = "PID")
    private Long pid;

    /**
     * 绑定的组织节点ID
     */
    @Column(name = "NODE_ID")
    private Long nodeId;

    /**
     * 所属客户ID
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;

    /**
     * Boolean here, while UrlWhiteHost and WechatAliasInfo keep their delete flags as Integer.
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;
}
