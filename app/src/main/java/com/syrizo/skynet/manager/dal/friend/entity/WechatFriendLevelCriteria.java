/*
 * Condition builder for WechatFriendLevel queries, binding BaseCriteria to its nested Criteria.
 */
package com.syrizo.skynet.manager.dal.friend.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 加好友批次的标签等级查询条件
 */
public class WechatFriendLevelCriteria extends BaseCriteria<WechatFriendLevelCriteria.Criteria> {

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
