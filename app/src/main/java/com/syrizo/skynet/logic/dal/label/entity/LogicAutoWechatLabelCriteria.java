/*
 * Builds WHERE conditions for LogicAutoWechatLabel queries by pairing raw column operators with
 * values through the BaseCriteria machinery. createCriteriaInternal supplies this class's own
 * Criteria, so the chained and-methods return a type that offers these columns.
 */
package com.syrizo.skynet.logic.dal.label.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

/**
 * LogicAutoWechatLabel 查询条件
 */
public class LogicAutoWechatLabelCriteria extends BaseCriteria<LogicAutoWechatLabelCriteria.Criteria> {

    /**
     * Called by the base class whenever it needs a new condition group, so each group gets the
     * column methods below.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andWechatIdIn(List<String> values) {
            // The first argument is a raw SQL fragment, so the column name must match the table
            // column exactly, for example WECHAT_ID.
            return addCriterion("WECHAT_ID in", values, "wechatId");
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("MERCHANT_ID =", value, "merchantId");
        }

        public Criteria andIsDeletedEqualTo(Integer value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }
    }
}
