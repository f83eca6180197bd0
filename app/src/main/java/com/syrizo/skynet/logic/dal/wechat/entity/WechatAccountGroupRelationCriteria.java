/*
 * Builds query conditions on relations between WeChat accounts and group tags. Conditions can
 * match a WeChat ID, a tag group, a chatroom, or rows without a WeChat ID, and each returns the
 * Criteria for chaining.
 */
package com.syrizo.skynet.logic.dal.wechat.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 微信号与群组标签关系查询条件
 */
public class WechatAccountGroupRelationCriteria extends BaseCriteria<WechatAccountGroupRelationCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andWechatIdEqualTo(String value) {
            return addCriterion("WECHAT_ID =", value, "wechatId");
        }

        /**
         * Matches rows whose WECHAT_ID is null, which the entity describes as a group's tag
         * template. It takes no value, so only the condition text is passed.
         */
        public Criteria andWechatIdIsNull() {
            return addCriterion("WECHAT_ID is null");
        }

        public Criteria andGroupIdEqualTo(Long value) {
            return addCriterion("GROUP_ID =", value, "groupId");
        }

        public Criteria andChatRoomIdEqualTo(String value) {
            return addCriterion("CHAT_ROOM_ID =", value, "chatRoomId");
        }
    }
}
