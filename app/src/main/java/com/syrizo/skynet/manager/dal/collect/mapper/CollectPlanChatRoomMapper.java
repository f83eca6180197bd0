/*
 * Gives tk.mybatis generic CRUD on collect_plan_chat_room rows, plus one lookup of a chat room
 * group's collect-plan rooms by group id.
 */
package com.syrizo.skynet.manager.dal.collect.mapper;

import com.syrizo.skynet.manager.dal.collect.entity.CollectPlanChatRoom;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface CollectPlanChatRoomMapper extends Mapper<CollectPlanChatRoom> {

    /**
     * 查询群分组下的采集计划群（未删除）
     */
    List<CollectPlanChatRoom> queryCollectPlanChatRoomByGroupId(@Param("groupId") Long groupId);
}
