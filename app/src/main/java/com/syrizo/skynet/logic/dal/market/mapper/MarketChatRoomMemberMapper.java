/*
 * MyBatis access to marketing group members, adding a batch insert of a member list to the generic
 * CRUD.
 */
package com.syrizo.skynet.logic.dal.market.mapper;

import com.syrizo.skynet.logic.dal.market.entity.MarketChatRoomMember;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (MarketChatRoomMember)表数据库访问层
 */
public interface MarketChatRoomMemberMapper extends Mapper<MarketChatRoomMember> {

    void batchInsert(@Param("list") List<MarketChatRoomMember> list);
}
