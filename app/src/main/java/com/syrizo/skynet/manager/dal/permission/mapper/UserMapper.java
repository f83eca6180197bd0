/*
 * User lookups for the permission layer. Generic single-table operations come from the tk.mybatis
 * Mapper, and each declared query is mapped SQL that reads its arguments by their @Param names, so
 * renaming a name breaks the mapping.
 */
package com.syrizo.skynet.manager.dal.permission.mapper;

import com.syrizo.skynet.manager.dal.permission.dto.UserQueryParams;
import com.syrizo.skynet.manager.dal.permission.entity.User;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface UserMapper extends Mapper<User> {

    /**
     * 未删除的用户；ids为空时返回空列表
     */
    List<User> queryUserByIds(@Param("ids") Collection<Long> ids);

    /**
     * 含已删除的用户
     */
    List<User> queryUserByIdsIncludeDeleted(@Param("ids") Collection<Long> ids);

    List<User> queryList(UserQueryParams params);

    List<User> queryUserByNodeIds(@Param("nodeIds") Collection<Long> nodeIds);

    List<Long> queryUserIdsByNodeIds(@Param("nodeIds") Collection<Long> nodeIds);

    /**
     * 微信号所绑定的用户
     */
    User queryByWechatId(@Param("wechatId") String wechatId);
}
