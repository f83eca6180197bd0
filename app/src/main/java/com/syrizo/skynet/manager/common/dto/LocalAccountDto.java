/*
 * Serializable login account holding just an id and login name, with Lombok accessors.
 */
package com.syrizo.skynet.manager.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 本地登录账号，登录后存放在HttpSession的LOGIN_ACCOUNT_DTO中
 */
@Data
public class LocalAccountDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 登录名 */
    private String userName;
}
