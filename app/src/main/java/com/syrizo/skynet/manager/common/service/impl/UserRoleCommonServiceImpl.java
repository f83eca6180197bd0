/*
 * Resolves which organisation nodes and users a given user manages under a given role.
 * getUserRoleManageNodeId reads the nodes the role assignment manages and can widen them with all
 * descendant nodes. getManagerUserIdsByUserId turns those nodes into the ids of users placed in
 * them, and getManagerUserIdsByCurrentUserInfo feeds it from the login object. Resolving nodes
 * also writes the target user's business customer id into LoginUtils.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.dto.resp.UserRoleRespDto;
import com.syrizo.skynet.manager.common.service.NodeService;
import com.syrizo.skynet.manager.common.service.UserCommonService;
import com.syrizo.skynet.manager.common.service.UserRoleCommonService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.manager.dal.permission.entity.UserRole;
import com.syrizo.skynet.manager.dal.permission.mapper.UserRoleMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserRoleCommonServiceImpl implements UserRoleCommonService {

    @Autowired
    private UserRoleMapper userRoleMapper;
    @Autowired
    private NodeService nodeService;
    @Autowired
    private UserCommonService userCommonService;

    @Override
    public Set<Long> getUserRoleManageNodeId(Long userId, Long roleId, boolean includeChild) {
        if (userId == null || roleId == null) {
            return new HashSet<>();
        }
        List<UserRole> userRoleList = userRoleMapper.queryCurrentRoleManageNodeId(userId, roleId);
        if (CollectionUtils.isEmpty(userRoleList)) {
            return new HashSet<>();
        }
        // Entries without a managed node id are dropped, so such an assignment adds nothing to the
        // result.
        Set<Long> manageNodeIdSet = userRoleList.stream().filter(a -> a.getManageNodeId() != null)
                .map(a -> a.getManageNodeId()).collect(Collectors.toSet());
        User user = userCommonService.queryUserById(userId);
        // The business customer id of the user being resolved is stored in the login context
        // before the descendant lookup runs, so later reads on this thread see that customer.
        LoginUtils.setCurrentUserBusinessCustomerId(user.getBusinessCustomerId());
        Set<Long> resultSet = new HashSet<>();
        if (CollectionUtils.isNotEmpty(manageNodeIdSet)) {
            resultSet.addAll(manageNodeIdSet);
            //判断管理的节点是否包含子节点
            if (includeChild) {
                resultSet.addAll(nodeService.getPosterityIds(manageNodeIdSet));
            }
        }
        return resultSet;
    }

    @Override
    public Set<Long> getManagerUserIdsByUserId(Long userId, Long roleId, boolean isContainsSelf) {
        Set<Long> manageUserIds = new HashSet<>();
        // Descendants are always included here, so users in child nodes count as managed.
        Set<Long> userRoleManageNodeIdSet = this.getUserRoleManageNodeId(userId, roleId, true);
        List<User> userList = userCommonService.queryUserByNodeIds(userRoleManageNodeIdSet);
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(userList)) {
            manageUserIds = userList.stream().map(a -> a.getId()).collect(Collectors.toSet());
        }
        // The user's own id is added when asked, and also whenever no managed node was found. For
        // example, isContainsSelf=false with no managed nodes still returns a set holding just
        // userId.
        if (isContainsSelf || CollectionUtils.isEmpty(userRoleManageNodeIdSet)) {
            manageUserIds.add(userId);
        }
        return manageUserIds;
    }

    @Override
    public Set<Long> getManagerUserIdsByCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        UserRoleRespDto curRole = currentUserInfo.getCurRole();
        // Without a current role the id stays null. Node resolution then returns an empty set, so
        // the result holds only the user's own id.
        Long roleId = null;
        if (null != curRole) {
            roleId = curRole.getRoleId();
        }
        return this.getManagerUserIdsByUserId(currentUserInfo.getId(), roleId, true);
    }


}
