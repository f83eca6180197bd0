package com.syrizo.skynet.manager.dal.permission.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 用户角色及其管理的节点
 */
@Data
@Table(name = "user_role")
public class UserRole {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 用户id
     */
    @Column(name = "USER_ID")
    private Long userId;

    /**
     * 角色id
     */
    @Column(name = "ROLE_ID")
    private Long roleId;

    /**
     * 管理的节点id
     */
    @Column(name = "MANAGE_NODE_ID")
    private Long manageNodeId;

    /**
     * 是否删除
     */
    @Column(name = "IS_DEL")
    private Boolean isDel;
}
