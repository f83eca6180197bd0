/*
 * Condition builder for MarketChatRoomMember rows; MarketChatRoomMemberMapper.deleteByFilter takes
 * it.
 */
package com.syrizo.skynet.manager.dal.market.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 营销群成员查询条件
 */
public class MarketChatRoomMemberCriteria extends BaseCriteria<MarketChatRoomMemberCriteria.Criteria> {

    /**
     * Hands BaseCriteria a fresh Criteria on every call.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {
    }
}
