package com.syrizo.skynet.logic.dal.friend.mapper;

import com.syrizo.skynet.logic.dal.friend.entity.AcceptFriendLog;

import tk.mybatis.mapper.common.Mapper;

/**
 * (AcceptFriendLog)表数据库访问层
 */
public interface AcceptFriendLogMapper extends Mapper<AcceptFriendLog> {
}
