package com.syrizo.skynet.logic.dal.reply.entity;

import com.syrizo.skynet.logic.dal.base.BaseCriteria;

import java.util.List;

/**
 * LogicAutoReplyWechat 查询条件
 */
public class LogicAutoReplyWechatCriteria extends BaseCriteria<LogicAutoReplyWechatCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIdIn(List<Long> values) {
            return in("ID", values, "id");
        }

        public Criteria andAutoReplyIdIn(List<Long> values) {
            return in("AUTO_REPLY_ID", values, "autoReplyId");
        }

        public Criteria andTypeEqualTo(Integer value) {
            return equalTo("TYPE", value, "type");
        }

        public Criteria andIsDeletedEqualTo(Byte value) {
            return equalTo("IS_DELETED", value, "isDeleted");
        }
    }
}
