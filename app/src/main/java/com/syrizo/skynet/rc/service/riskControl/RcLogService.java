/*
 * Declares operations on risk-control result logs: list and detail queries, blacklist undo, retry,
 * an online flag per wechat id, a detail list, and log handling for given node ids.
 */
package com.syrizo.skynet.rc.service.riskControl;

import com.syrizo.skynet.rc.service.riskControl.dto.rclog.RetryReqDto;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcResultDetailReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcResultListReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcResultReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.RcResultUndoReq;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcResultDetailRespDto;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcResultListRespDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RcLogService {

    /**
     * 日志查询列表
     */
    RcResultListRespDto queryList(RcResultListReq req);

    /**
     * 查看详情
     */
    RcResultDetailRespDto queryResultDetail(RcResultReq req);

    /**
     * 撤销黑名单
     */
    void undoBlacklist(RcResultUndoReq resultUndoReq);

    void retry(RetryReqDto retryReqDto);

    /**
     * Returns a Boolean per id, keyed by the id string; the interface sets no rule for ids it
     * cannot resolve.
     */
    Map<String, Boolean> onLineByWechatIds(Set<String> wechatIds);

    RcResultDetailRespDto resultDetailList(RcResultDetailReq req);

    void handleLog(List<Long> nodeIds);
}
