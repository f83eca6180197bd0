package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.permission.entity.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下游通用user基本信息查询接口
 */
public interface UserCommonService {
    /**
     * 查询用户基础信息列表
     *
     * @param userIds
     * @return
     */
    List<User> queryUserByIds(Set<Long> userIds);

    /**
     * Single-id form of queryUserByIds; queryUserByIdsIncludeDeleted is the variant documented to
     * also return deleted users.
     */
    User queryUserById(Long userId);

    /**
     * @description 根据部门及名称过滤用户列表
     * @param value
     * @param nodeIds
     * @return
     */
    List<User> queryUserByNameAndNodeIds(String value, Set<Long> nodeIds);
    /**
    * @Description 根据部门id查询人员列表
    **/
    List<User> queryUserByNodeIds(Set<Long> nodeIds);
    /**
    * @Description 根据id批量获取人员信息
    **/
    Map<Long,User> getUserByUids(Set<Long> uids);
    /**
    * @Description 批量查询人员信息，包含已删除人员
    **/
    Map<Long,User> queryUserByIdsIncludeDeleted(Set<Long> userIds);
    /**
    * @Description 根据部门ids查用户
    **/
    List<Long> queryUserIdsByNodeIds(Collection<Long> nodeIds);


}
