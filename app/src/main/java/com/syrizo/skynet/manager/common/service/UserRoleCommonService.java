/*
 * Declares how a user's management scope is resolved. It gives the organization node ids a user
 * manages, and the user ids under those nodes. The caller supplies either explicit user and node
 * ids with an exclude flag, or the current user info.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;

import java.util.Set;

public interface UserRoleCommonService {


    /**
     * 获取用户的管理的组织节点id
     *
     * @param userId
     * @return
     */
    Set<Long> getUserRoleManageNodeId(Long userId, Long nodeId, boolean exclude);
    // 获取所属的组织并查询该组织下以及所下级组织的用户id
    Set<Long> getManagerUserIdsByUserId(Long userId, Long nodeId, boolean exclude);
    // 获取所属的组织并查询该组织下以及所下级组织的用户id
    Set<Long> getManagerUserIdsByCurrentUserInfo(CurrentUserInfo userInfo);

}
