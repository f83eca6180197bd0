/*
 * Adds one query to the generic UserRole table operations: a user's entries under a given role,
 * bound by the userId and roleId names.
 */
package com.syrizo.skynet.manager.dal.permission.mapper;

import com.syrizo.skynet.manager.dal.permission.entity.UserRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface UserRoleMapper extends Mapper<UserRole> {

    /**
     * 用户在该角色下管理的节点（未删除）
     */
    List<UserRole> queryCurrentRoleManageNodeId(@Param("userId") Long userId, @Param("roleId") Long roleId);
}
