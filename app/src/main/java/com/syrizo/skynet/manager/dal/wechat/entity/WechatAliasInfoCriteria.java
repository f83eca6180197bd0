/*
 * Builds conditions for alias lookups. BaseCriteria gets its Criteria from createCriteriaInternal.
 * The two methods add a WECHAT_ID in-list and an IS_DELETED equality, chaining through the
 * returned Criteria.
 */
package com.syrizo.skynet.manager.dal.wechat.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

public class WechatAliasInfoCriteria extends BaseCriteria<WechatAliasInfoCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andWechatIdIn(List<String> values) {
            return addCriterion("WECHAT_ID in", values, "wechatId");
        }

        public Criteria andIsDeletedEqualTo(Integer value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }
    }
}
