/*
 * MyBatis mapper for chat room fan rows, adding criteria deletion and a single-row lookup to
 * generic CRUD.
 */
package com.syrizo.skynet.manager.dal.market.mapper;

import com.syrizo.skynet.manager.dal.market.entity.MarketChatRoomFans;
import com.syrizo.skynet.manager.dal.market.entity.MarketChatRoomFansCriteria;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface MarketChatRoomFansMapper extends Mapper<MarketChatRoomFans> {
    int deleteByFilter(MarketChatRoomFansCriteria criteria);
    
    /**
     * Four values are bound as appId, openId, planType and planCategoryId. A single object is
     * returned, so the statement must yield at most one row.
     */
    MarketChatRoomFans queryLatestOne(@Param("appId") String appId,@Param("openId") String openId,@Param("planType") Integer planType,@Param("planCategoryId") Long planCategoryId);
}
