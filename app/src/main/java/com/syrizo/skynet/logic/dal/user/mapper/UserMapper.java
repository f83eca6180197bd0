/*
 * Data access for users, adding a lookup of several users by their IDs in one call.
 */
package com.syrizo.skynet.logic.dal.user.mapper;

import com.syrizo.skynet.manager.dal.permission.entity.User;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (User)表数据库访问层
 */
public interface UserMapper extends Mapper<User> {

    List<User> selectByIds(@Param("ids") Collection<Long> ids);
}
