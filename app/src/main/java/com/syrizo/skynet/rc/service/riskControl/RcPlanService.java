/*
 * Declares the plan lifecycle over request objects: init, listing, delete, detail, the chat rooms
 * under a plan, add, modify, activate, a check and a lookup by business customer.
 */
package com.syrizo.skynet.rc.service.riskControl;

import com.syrizo.skynet.rc.service.riskControl.dto.req.RcChatroomListReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanActiveReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanCheckReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanIdReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanQueryReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanReq;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcChatroomListRsp;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcDetailDto;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcPlanCheckRsp;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcPlanListRsp;

import java.util.List;

public interface RcPlanService {
    /**
     * 风控初始化
     */
    void init();

    /**
     * 查询风控列表
     */
    RcPlanListRsp queryList(RcPlanQueryReq rcPlanQueryReq);

    /**
     * 策略删除
     */
    void delete(RcPlanIdReq rcPlanIdReq);

    /**
     * 查看策略
     */
    RcDetailDto detail(RcPlanIdReq rcPlanIdReq);

    /**
     * 查看策略下的群聊列表
     */
    RcChatroomListRsp chatroomList(RcChatroomListReq rclogReq);

    /**
     * 新增策略
     */
    Long add(RcPlanReq rcPlanReq);

    /**
     * 修改策略
     */
    void modify(RcPlanReq rcPlanReq);

    /**
     * 激活策略
     */
    void active(RcPlanActiveReq rcPlanActiveReqDto);

    /**
     * Takes one check request and returns a list of RcPlanCheckRsp; the interface fixes neither
     * the count nor the order.
     */
    List<RcPlanCheckRsp> check(RcPlanCheckReq req);

    /**
     * Looks up a plan detail by business customer id alone and returns the same RcDetailDto type
     * as detail.
     */
    RcDetailDto getBusinessCustomerPlan(Long businessCustomerId);
}
