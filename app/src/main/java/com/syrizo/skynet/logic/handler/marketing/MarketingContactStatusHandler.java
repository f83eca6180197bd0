/*
 * Records how far a sales account has got with a contact in a marketing plan. The account, the
 * contact and the request come from the current reply context, and rows are keyed by plan type and
 * plan id. Both event methods first look up the ids of rows that already exist for that key. The
 * wait event inserts an apply-for-friend row only when no row exists. The friend-joined event
 * either inserts an already-added row or moves every matched row to that status, so it works
 * whether or not the wait event came first.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.market.entity.MarketWechatContact;
import com.syrizo.skynet.logic.dal.market.mapper.MarketWechatContactMapper;
import com.syrizo.skynet.logic.service.common.enums.MarketContactStatus;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  营销操作状态处理类
 * </p>
 */
@Component
public class MarketingContactStatusHandler {

    private static final Logger log = LoggerFactory.getLogger(MarketingContactStatusHandler.class);

    @Autowired
    private MarketWechatContactMapper marketWechatContactMapper;

    /**
     * 进入待加好友事件
     * @param planType 营销类型
     * @param planId 营销计划id
     */
    @Transactional(rollbackFor = Exception.class)
    public void onWaitJoinFriendEvent(MarketingPlanType planType, Long planId) {
        // The sales account, talker and request id are all read from the reply context at call
        // time, so the caller passes only the plan identity.
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String talkerId = ctx.getTalkerId();
        // Every row this method writes starts at the apply-for-friend status.
        Integer status = MarketContactStatus.APPLY_FOR_ADD_FRIEND.getValue();
        Integer type = planType.getValue();
        //判断是否当前微信是否与当前的发短信的好友已经存在数据。
        List<Long> ids = marketWechatContactMapper.queryExistIds(wechatId, talkerId, type, planId);

        //没有就新增记录
        if (CollectionUtils.isEmpty(ids)) {
            log.info("insert market wechat contact status, requestId={}, planType={}, planId={}",
                    ctx.getRequestId(), planType, planId);
            MarketWechatContact record = this.newRecord(wechatId, talkerId, type, planId, status);
            marketWechatContactMapper.insertSelective(record);
        } else {
            // Existing rows are left untouched, so a wait event that arrives after the friend has
            // joined does not move the status back to apply-for-friend.
            log.info("Already exist wechat contact status, requestIds={}, ids={}, planType={}, planId={}",
                    ctx.getRequestId(), ids, planType, planId);
        }
    }




    /**
     * 好友已经通过
     */
    @Transactional(rollbackFor = Exception.class)
    public void onFriendIsJoined(MarketingPlanType planType, Long planId) {
        ReplyContext ctx = ReplyContextUtil.get();
        String wechatId = ctx.getWechatId();
        String talkerId = ctx.getTalkerId();
        Integer status = MarketContactStatus.ALREADY_ADD_FRIEND.getValue();
        Integer type = planType.getValue();
        log.info("update market wechat contact status, requestId={}, planType={}, planId={}", ctx.getRequestId(), planType, planId);
        // This is the same lookup as the wait event, so both methods act on the same set of rows.
        List<Long> ids = marketWechatContactMapper.queryExistIds(wechatId, talkerId, type, planId);
        if (CollectionUtils.isEmpty(ids)) {
            // No row exists yet, for example when the wait event never ran, so the contact goes
            // straight to the already-added status.
            MarketWechatContact record = this.newRecord(wechatId, talkerId, type, planId, status);
            marketWechatContactMapper.insertSelective(record);
        } else {
            log.info("exist ids={}", ids);
            // Every returned id gets the new status, including any duplicate rows for the same
            // key.
            marketWechatContactMapper.updateStatusByIds(ids, status);
        }
    }

    //创建market_wechat_contact 营销中联系人记录
    private MarketWechatContact newRecord(String wechatId, String talkerId, Integer type, Long planId, Integer status) {
        // Builds an entity with no id that is not yet saved; the caller must insert it.
        MarketWechatContact marketWechatContact = new MarketWechatContact();
        marketWechatContact.setWechatId(wechatId);//销售微信id
        marketWechatContact.setContactId(talkerId);//联系人微信id
        marketWechatContact.setType(type);//计划类型
        marketWechatContact.setPlanId(planId);//计划id
        marketWechatContact.setStatus(status);//计划状态
        return marketWechatContact;
    }
}
