/*
 * Thin lookup layer over UserMapper that turns user ids or organisation node ids into User
 * records. Most set-taking list methods return a new empty list for a null or empty set without
 * querying. The two map-returning methods index the rows by user id and return an immutable empty
 * map when nothing comes back. queryUserByNameAndNodeIds also filters by the current login's
 * business customer, so it needs a login context.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.service.UserCommonService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.permission.dto.UserQueryParams;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.manager.dal.permission.mapper.UserMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.annotations.Param;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserCommonServiceImpl implements UserCommonService {

    @Autowired
    private UserMapper userMapper;

    @Override
    public List<User> queryUserByIds(Set<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return new ArrayList<>();
        }
        return userMapper.queryUserByIds(userIds);
    }

    @Override
    public User queryUserById(Long userId) {
        if (userId == null) {
            return null;
        }
        return userMapper.selectByPrimaryKey(userId);
    }

    @Override
    public List<User> queryUserByNameAndNodeIds(String userName, Set<Long> nodeIds) {
        // Returning here, before the login context is read, means an empty node set needs no
        // logged-in user.
        if (CollectionUtils.isEmpty(nodeIds)) {
            return new ArrayList<>();
        }
        CurrentUserInfo currentUser = LoginUtils.getCurrentUser();
        UserQueryParams queryParams = new UserQueryParams();
        queryParams.setBusinessCustomerId(currentUser.getBusinessCustomerId());
        // The given name is used as the login name filter, alongside the node ids and the customer
        // of the current login.
        queryParams.setLoginName(userName);
        queryParams.setNodeIds(nodeIds);
        List<User> userList = userMapper.queryList(queryParams);
        return userList;
    }

    @Override
    public List<User> queryUserByNodeIds(Set<Long> nodeIds) {
        if(CollectionUtils.isEmpty(nodeIds)){
            return new ArrayList<>();
        }
        List<User> users = userMapper.queryUserByNodeIds(nodeIds);
        return users;
    }

    @Override
    public Map<Long, User> getUserByUids(Set<Long> uids) {
        // The set goes to the mapper as given. Collectors.toMap throws IllegalStateException if
        // two returned users share an id.
        List<User> userList = userMapper.queryUserByIds(uids);
        if(CollectionUtils.isNotEmpty(userList)) {
            return userList.stream().collect(Collectors.toMap(User::getId, Function.identity()));
        }
        // The empty result is immutable, so callers must not add to it.
        return Collections.emptyMap();
    }

    @Override
    public Map<Long, User> queryUserByIdsIncludeDeleted(Set<Long> uids) {
        // Same indexing as getUserByUids, but the mapper method named for deleted users is used.
        List<User> userList = userMapper.queryUserByIdsIncludeDeleted(uids);
        if (CollectionUtils.isNotEmpty(userList)) {
            return userList.stream().collect(Collectors.toMap(User::getId, Function.identity()));
        }
        return Collections.emptyMap();
    }

    @Override
    public List<Long> queryUserIdsByNodeIds(@Param("nodeIds") Collection<Long> nodeIds) {
        // A null or empty mapper result becomes an immutable empty list, so callers can iterate
        // without a null check.
        List<Long> userIds = userMapper.queryUserIdsByNodeIds(nodeIds);
        if (CollectionUtils.isEmpty(userIds)) {
            return Collections.emptyList();
        }
        return userIds;
    }
}
