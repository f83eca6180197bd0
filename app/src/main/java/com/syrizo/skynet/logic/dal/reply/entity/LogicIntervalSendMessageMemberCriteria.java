/*
 * Builds query conditions on the members of interval-send messages. Its single condition selects
 * members by their parent message.
 */
package com.syrizo.skynet.logic.dal.reply.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

import java.util.List;

/**
 * LogicIntervalSendMessageMember 查询条件
 */
public class LogicIntervalSendMessageMemberCriteria extends BaseCriteria<LogicIntervalSendMessageMemberCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        /**
         * Matches members whose parent interval message ID is any of the given IDs.
         */
        public Criteria andIntervalSendMessageIdIn(List<Long> values) {
            return addCriterion("INTERVAL_SEND_MESSAGE_ID in", values, "intervalSendMessageId");
        }
    }
}
