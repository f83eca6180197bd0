/*
 * Builds query conditions for link operation logs. BaseCriteria obtains its Criteria from
 * createCriteriaInternal. Each and-method appends one column condition with its value and entity
 * property name, then returns the Criteria so that calls chain.
 */
package com.syrizo.skynet.manager.dal.tool.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.Date;

/**
 * link操作日志查询条件
 */
public class LinkOpLogCriteria extends BaseCriteria<LinkOpLogCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andWidEqualTo(String value) {
            return addCriterion("WID =", value, "wid");
        }

        public Criteria andOpDateBetween(Date value1, Date value2) {
            // Uses the two-value form of addCriterion to build an SQL between on OP_DATE, which
            // includes both end dates.
            return addCriterion("OP_DATE between", value1, value2, "opDate");
        }

        public Criteria andStatusNotEqualTo(Integer value) {
            return addCriterion("STATUS <>", value, "status");
        }
    }
}
