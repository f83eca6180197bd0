/*
 * Condition builder for FissionPlanGuide queries, binding BaseCriteria to its nested Criteria.
 */
package com.syrizo.skynet.manager.dal.fission.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 裂变计划帮填配置查询条件
 */
public class FissionPlanGuideCriteria extends BaseCriteria<FissionPlanGuideCriteria.Criteria> {

    /**
     * Returns a new Criteria on every call.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
