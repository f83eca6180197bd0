/*
 * Turns each member of the current join event into a marketing chat-room member row tagged with
 * the plan type, plan id and plan category. The business customer and chatroom come from the
 * ReplyContext returned by ReplyContextUtil.get(), and all rows are written in one batch insert.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.google.common.collect.Lists;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.market.entity.MarketChatRoomMember;
import com.syrizo.skynet.logic.dal.market.mapper.MarketChatRoomMemberMapper;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;
import com.syrizo.skynet.logic.wechat.msg.JoinGroupMsg;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MarketChatRoomMemberHandler {

    private static final Logger log = LoggerFactory.getLogger(MarketChatRoomMemberHandler.class);

    @Autowired
    private MarketChatRoomMemberMapper marketChatRoomMemberMapper;

    /**
     * Does nothing when the context's join list is null or empty. Each listed member becomes one
     * row, with its username as the wechat id.
     */
    public void onJoinGroup(MarketingPlanType planType, Long planId, Long planCategoryId) {
        ReplyContext ctx = ReplyContextUtil.get();
        List<JoinGroupMsg.Member> members = ctx.getJoinGroupMemberList();
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        log.info("record market chat room member, requestId={}, planType={}, planId={}, planCategoryId={}, members={}",
                ctx.getRequestId(), planType, planId, planCategoryId, members);
        List<MarketChatRoomMember> list = Lists.newArrayList();
        for (JoinGroupMsg.Member joinMember : members) {
            MarketChatRoomMember member = new MarketChatRoomMember();
            member.setBusinessCustomerId(ctx.getBusinessCustomerId());
            member.setChatRoomId(ctx.getChatroomId());
            member.setWechatId(joinMember.getUsername());
            member.setNickname(joinMember.getNickname());
            // planType must not be null, because its value is read for every row; planId and
            // planCategoryId may be null and are stored as given.
            member.setPlanType(planType.getValue());
            member.setPlanId(planId);
            member.setPlanCategoryId(planCategoryId);
            list.add(member);
        }
        // Any exception from the batch insert is logged and swallowed, so the caller's join
        // handling carries on whether or not the rows were stored.
        try {
            marketChatRoomMemberMapper.batchInsert(list);
        } catch (Exception e) {
            log.error("Failed insert market chat room members", e);
        }
    }
}
