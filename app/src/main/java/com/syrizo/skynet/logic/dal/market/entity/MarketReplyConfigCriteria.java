/*
 * Query conditions for marketing plan reply configs. BaseCriteria gets a Criteria from
 * createCriteriaInternal, and each and* method appends one condition on IS_DELETED, EXTENDED_ID or
 * CONFIG_TYPE, returning itself so conditions chain.
 */
package com.syrizo.skynet.logic.dal.market.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

/**
 * 营销方案回复配置查询条件
 */
public class MarketReplyConfigCriteria extends BaseCriteria<MarketReplyConfigCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        /**
         * IS_DELETED is bound as a Boolean here, while other criteria in this layer pass Integer
         * or Byte for the same column name.
         */
        public Criteria andIsDeletedEqualTo(Boolean value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }

        public Criteria andExtendedIdEqualTo(Long value) {
            return addCriterion("EXTENDED_ID =", value, "extendedId");
        }

        /**
         * This is the list form of the EXTENDED_ID filter, for matching several extended ids in
         * one query.
         */
        public Criteria andExtendedIdIn(List<Long> value) {
            return addCriterion("EXTENDED_ID in", value, "extendedId");
        }

        public Criteria andConfigTypeEqualTo(Integer value) {
            return addCriterion("CONFIG_TYPE =", value, "configType");
        }
    }
}
