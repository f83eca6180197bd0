/*
 * Tracks contacts reached through a marketing plan. queryExistIds finds rows for a sales account,
 * contact, plan type and plan, and updateStatusByIds can then set one status on all the returned
 * ids.
 */
package com.syrizo.skynet.logic.dal.market.mapper;

import com.syrizo.skynet.logic.dal.market.entity.MarketWechatContact;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (MarketWechatContact)表数据库访问层
 */
public interface MarketWechatContactMapper extends Mapper<MarketWechatContact> {

    /**
     * 查询销售微信与联系人在指定营销方案中已有记录的ID
     */
    List<Long> queryExistIds(@Param("wechatId") String wechatId, @Param("contactId") String contactId,
                             @Param("type") Integer type, @Param("planId") Long planId);

    /**
     * Applies the same status to every id in the list; no rows are returned.
     */
    void updateStatusByIds(@Param("ids") List<Long> ids, @Param("status") Integer status);
}
