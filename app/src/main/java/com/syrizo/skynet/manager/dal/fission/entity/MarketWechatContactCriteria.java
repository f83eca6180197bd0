/*
 * Condition builder for MarketWechatContact queries; MarketWechatContactMapper.deleteByFilter
 * takes it.
 */
package com.syrizo.skynet.manager.dal.fission.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 营销活动加好友记录查询条件
 */
public class MarketWechatContactCriteria extends BaseCriteria<MarketWechatContactCriteria.Criteria> {

    /**
     * Supplies BaseCriteria a new Criteria whenever it is called.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
