/*
 * Plan operations scoped to a chat room: detail is looked up by a chat room request, and add,
 * modify and activate use the same RcPlanReq and RcPlanActiveReq types as RcPlanService.
 */
package com.syrizo.skynet.rc.service.riskControl;

import com.syrizo.skynet.rc.service.riskControl.dto.req.ChatroomReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanActiveReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcPlanReq;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcDetailDto;

public interface RcPlanChatroomService {

    /**
     * 查看某群下的策略
     */
    RcDetailDto detail(ChatroomReq req);

    /**
     * 策略添加
     */
    Long add(RcPlanReq req);

    /**
     * 策略修改
     */
    void modify(RcPlanReq req);

    /**
     * 策略激活
     */
    void active(RcPlanActiveReq rcPlanActiveReq);
}
