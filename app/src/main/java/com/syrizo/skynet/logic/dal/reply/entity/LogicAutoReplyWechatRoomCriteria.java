/*
 * Builds query conditions on auto-reply group links. Each Criteria method adds one condition on
 * ID, AUTO_REPLY_ID or IS_DELETED and returns the Criteria that addCriterion gives back, so
 * several conditions can be chained.
 */
package com.syrizo.skynet.logic.dal.reply.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

/**
 * LogicAutoReplyWechatRoom 查询条件
 */
public class LogicAutoReplyWechatRoomCriteria extends BaseCriteria<LogicAutoReplyWechatRoomCriteria.Criteria> {

    /**
     * Hook the base class uses to create condition groups of this file's Criteria type.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIdIn(List<Long> values) {
            return addCriterion("ID in", values, "id");
        }

        public Criteria andAutoReplyIdIn(List<Long> values) {
            return addCriterion("AUTO_REPLY_ID in", values, "autoReplyId");
        }

        /**
         * Filter with false to keep only links that have not been logically deleted.
         */
        public Criteria andIsDeletedEqualTo(Boolean value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }
    }
}
