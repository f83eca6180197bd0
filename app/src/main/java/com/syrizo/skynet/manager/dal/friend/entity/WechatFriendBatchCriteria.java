/*
 * Condition builder for WechatFriendBatch queries on BaseCriteria with a nested Criteria.
 */
package com.syrizo.skynet.manager.dal.friend.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 加好友批次查询条件
 */
public class WechatFriendBatchCriteria extends BaseCriteria<WechatFriendBatchCriteria.Criteria> {

    /**
     * Gives BaseCriteria a new Criteria on each call.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
