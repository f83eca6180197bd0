package com.syrizo.skynet.logic.service.riskControl;

import com.syrizo.skynet.logic.service.riskControl.dto.req.ChatroomReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.CreateRcPlanReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.RcPlanCheckReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.RcPlanIdReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.RcPlanQueryReq;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.RcPlanCheckRsp;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.RcPlanListRsp;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.RcPlanModel;

import java.util.List;

/**
 * <p>风控计划逻辑服务封装</p >
 */
public interface LogicRiskControlPlanService {

    /**
     * 如果该用户没有风控计划，则创建
     */
    void createIfAbsent(Long userId);

    /**
     * 查询风控计划列表
     */
    RcPlanListRsp queryList(RcPlanQueryReq req);

    /**
     * 删除风控计划
     */
    void delete(RcPlanIdReq req);

    /**
     * 查看详情
     */
    RcPlanModel detail(RcPlanIdReq req);

    /**
     * 添加
     */
    void add(CreateRcPlanReq req);

    /**
     * 修改
     */
    void modify(CreateRcPlanReq req);

    /**
     * 激活
     */
    void active(RcPlanIdReq req);

    /**
     * 通过托管群查询对应的风控计划
     */
    RcPlanModel queryChatroomRcPlan(ChatroomReq req);

    /**
     * 风控计划检查
     */
    List<RcPlanCheckRsp> check(RcPlanCheckReq req);

}
