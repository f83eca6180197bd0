/*
 * Condition builder for WechatFriendSendRecord queries, pairing BaseCriteria with its nested
 * Criteria.
 */
package com.syrizo.skynet.manager.dal.friend.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 加好友发送记录查询条件
 */
public class WechatFriendSendRecordCriteria extends BaseCriteria<WechatFriendSendRecordCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Self-typed, so inherited condition methods are typed to Criteria.
     */
    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
