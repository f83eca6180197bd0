/*
 * Condition builder for MarketingTrafficLevel queries, binding BaseCriteria to its nested Criteria
 * type.
 */
package com.syrizo.skynet.manager.dal.fission.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 渠道等级查询条件
 */
public class MarketingTrafficLevelCriteria extends BaseCriteria<MarketingTrafficLevelCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Self-typed, so inherited methods are typed to Criteria.
     */
    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
