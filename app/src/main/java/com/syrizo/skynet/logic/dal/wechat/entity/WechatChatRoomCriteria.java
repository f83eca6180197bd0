/*
 * Builds query conditions on group rows, by group ID and by logical-delete flag, with each method
 * returning the Criteria for chaining.
 */
package com.syrizo.skynet.logic.dal.wechat.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 微信群查询条件
 */
public class WechatChatRoomCriteria extends BaseCriteria<WechatChatRoomCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        /**
         * NAME holds the group ID rather than its display name, so this matches one group across
         * every bot's row.
         */
        public Criteria andNameEqualTo(String value) {
            return addCriterion("NAME =", value, "name");
        }

        public Criteria andIsDeletedEqualTo(Boolean value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }
    }
}
