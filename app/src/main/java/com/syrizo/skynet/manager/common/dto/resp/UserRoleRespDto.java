/*
 * Serializable pair of a role id and a role name.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户角色
 */
@Data
public class UserRoleRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long roleId;
    private String roleName;
}
