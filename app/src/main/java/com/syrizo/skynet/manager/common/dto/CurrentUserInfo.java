/*
 * Logged-in user's id, login name, merchant id and current role. The embedded UserRoleRespDto is
 * Serializable as well, so the whole object can go through Java serialization.
 */
package com.syrizo.skynet.manager.common.dto;

import com.syrizo.skynet.manager.common.dto.resp.UserRoleRespDto;

import java.io.Serializable;

import lombok.Data;

/**
 * 当前登录用户信息，登录后存放在Redis中
 */
@Data
public class CurrentUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private Long id;
    /** 登录名 */
    private String name;
    /** 商户id */
    private Long businessCustomerId;
    /** 当前角色 */
    private UserRoleRespDto curRole;
}
