/*
 * Query conditions for auto replies. The Criteria, created via createCriteriaInternal for
 * BaseCriteria, chains an IN on ID and an equality on IS_DELETED, with each method returning the
 * same Criteria.
 */
package com.syrizo.skynet.logic.dal.reply.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

/**
 * LogicAutoReply 查询条件
 */
public class LogicAutoReplyCriteria extends BaseCriteria<LogicAutoReplyCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIdIn(List<Long> values) {
            return addCriterion("ID in", values, "id");
        }

        public Criteria andIsDeletedEqualTo(Integer value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }
    }
}
