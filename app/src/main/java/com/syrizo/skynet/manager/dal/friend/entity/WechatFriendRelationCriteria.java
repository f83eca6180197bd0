/*
 * Condition builder for WechatFriendRelation queries, binding BaseCriteria to its nested Criteria
 * type.
 */
package com.syrizo.skynet.manager.dal.friend.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 加好友批次的号码查询条件
 */
public class WechatFriendRelationCriteria extends BaseCriteria<WechatFriendRelationCriteria.Criteria> {

    /**
     * Supplies a new Criteria each time BaseCriteria asks.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
