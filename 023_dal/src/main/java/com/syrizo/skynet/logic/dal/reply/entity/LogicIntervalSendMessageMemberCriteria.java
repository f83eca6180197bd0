package com.syrizo.skynet.logic.dal.reply.entity;

import com.syrizo.skynet.logic.dal.base.BaseCriteria;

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

        public Criteria andIntervalSendMessageIdIn(List<Long> values) {
            return in("INTERVAL_SEND_MESSAGE_ID", values, "intervalSendMessageId");
        }
    }
}
