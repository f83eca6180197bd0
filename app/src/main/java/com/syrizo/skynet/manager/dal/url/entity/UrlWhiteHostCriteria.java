/*
 * Builds conditions for whitelist host queries. BaseCriteria gets its Criteria from
 * createCriteriaInternal. Each and-method appends an equality on one column, names the matching
 * entity property, and returns the Criteria for chaining.
 */
package com.syrizo.skynet.manager.dal.url.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 链接白名单域名查询条件
 */
public class UrlWhiteHostCriteria extends BaseCriteria<UrlWhiteHostCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andCustomerIdEqualTo(Long value) {
            return addCriterion("CUSTOMER_ID =", value, "customerId");
        }

        public Criteria andIsDeletedEqualTo(Integer value) {
            // Takes an Integer, which matches the Integer isDeleted field of UrlWhiteHost.
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }

        public Criteria andIdEqualTo(Long value) {
            return addCriterion("ID =", value, "id");
        }

        public Criteria andUrlEqualTo(String value) {
            return addCriterion("URL =", value, "url");
        }
    }
}
