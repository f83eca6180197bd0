/*
 * Condition builder for FissionPlan queries, pairing BaseCriteria with its nested Criteria
 * subclass.
 */
package com.syrizo.skynet.manager.dal.fission.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 裂变计划查询条件
 */
public class FissionPlanCriteria extends BaseCriteria<FissionPlanCriteria.Criteria> {

    /**
     * Gives BaseCriteria a new Criteria each time it asks.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
