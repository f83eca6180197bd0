/*
 * Reads and logically deletes the join-group reply setting of one auto reply, looked up by its
 * autoReplyId rather than by its own primary key.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.entity.LogicJoinGroupReplyConfig;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 入群回复配置
 */
public interface LogicJoinGroupReplyConfigMapper extends Mapper<LogicJoinGroupReplyConfig> {

    LogicJoinGroupReplyConfig getByAutoReplyId(@Param("autoReplyId") Long autoReplyId);

    int logicDeleteByAutoReplyId(@Param("autoReplyId") Long autoReplyId, @Param("operatorId") Long operatorId);
}
