/*
 * Query conditions for materials. The only condition it offers is an IN on ID, built through the
 * Criteria that createCriteriaInternal hands to BaseCriteria.
 */
package com.syrizo.skynet.logic.dal.material.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

/**
 * 素材查询条件
 */
public class MaterialCriteria extends BaseCriteria<MaterialCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIdIn(List<Long> value) {
            return addCriterion("ID in", value, "id");
        }
    }
}
