package com.syrizo.skynet.logic.service.riskControl;

import com.syrizo.skynet.logic.service.riskControl.dto.req.RcResultListReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.RcResultReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.RcResultUndoReq;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.RcResultDetailRespDto;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.RcResultListRespDto;

/**
 * <p>风控日志服务类</p >
 */
public interface LogicRiskControlLogService {

    /**
     * 查询风控日志列表
     * @param rcResultListReq 风控日志请求实例
     */
    RcResultListRespDto queryList(RcResultListReq rcResultListReq);

    /**
     * 查询风控结果日志
     */
    RcResultDetailRespDto queryResultDetail(RcResultReq rcResultReq);

    /**
     * 撤销黑名单
     */
    void undoBlacklist(RcResultUndoReq rcResultUndoReq);
}
