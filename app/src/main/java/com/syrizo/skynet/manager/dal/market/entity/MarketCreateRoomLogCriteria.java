/*
 * Condition builder for MarketCreateRoomLog queries, binding BaseCriteria to its nested Criteria.
 */
package com.syrizo.skynet.manager.dal.market.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 营销建群记录查询条件
 */
public class MarketCreateRoomLogCriteria extends BaseCriteria<MarketCreateRoomLogCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Self-typed, so inherited condition methods are typed to Criteria.
     */
    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
