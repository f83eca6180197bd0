/*
 * MyBatis mapper for chat room member rows. Its entity comes from the logic package and its
 * criteria class from the manager package, and it adds only criteria deletion to generic CRUD.
 */
package com.syrizo.skynet.manager.dal.market.mapper;

import com.syrizo.skynet.logic.dal.market.entity.MarketChatRoomMember;
import com.syrizo.skynet.manager.dal.market.entity.MarketChatRoomMemberCriteria;

import tk.mybatis.mapper.common.Mapper;

public interface MarketChatRoomMemberMapper extends Mapper<MarketChatRoomMember> {
    int deleteByFilter(MarketChatRoomMemberCriteria criteria);
}
