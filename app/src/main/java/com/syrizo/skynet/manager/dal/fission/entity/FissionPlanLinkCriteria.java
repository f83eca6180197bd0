/*
 * Condition builder for FissionPlanLink queries, built on BaseCriteria with a nested Criteria.
 */
package com.syrizo.skynet.manager.dal.fission.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 裂变计划链接查询条件
 */
public class FissionPlanLinkCriteria extends BaseCriteria<FissionPlanLinkCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Self-typed GeneratedCriteria subclass, so inherited methods are typed to Criteria.
     */
    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
