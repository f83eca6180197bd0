/*
 * Reads marketing WeChat contacts that match a statistics query condition and counts them, on top
 * of generic CRUD.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.skynet.manager.dal.fission.dto.MarketStatisticQueryConditon;
import com.syrizo.skynet.logic.dal.market.entity.MarketWechatContact;
import com.syrizo.skynet.manager.dal.fission.entity.MarketWechatContactCriteria;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface MarketWechatContactMapper extends Mapper<MarketWechatContact> {
    
    int deleteByFilter(MarketWechatContactCriteria criteria);

    /**
     * Takes the same condition object as getCountByQueryCondition, so the list and the count can
     * share one filter.
     */
    List<MarketWechatContact> selectByQueryCondition(MarketStatisticQueryConditon queryCondition);

    /**
     * The return is a boxed Integer, so a null result reaches the caller instead of failing.
     */
    Integer getCountByQueryCondition(MarketStatisticQueryConditon queryCondition);
}
