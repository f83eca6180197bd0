package com.syrizo.skynet.logic.service.riskControl;

import com.syrizo.skynet.logic.service.riskControl.dto.req.BatchAddWhiteListReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.DeleteWhiteListReq;
import com.syrizo.skynet.logic.service.riskControl.dto.req.WhiteListQuery;
import com.syrizo.skynet.logic.service.riskControl.dto.req.WhiteListReq;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.WhiteListDto;

import java.util.List;

/**
 * <p>白名单逻辑服务类</p >
 */
public interface LogicWhiteListService {


    /**
     * 新增白名单
     *
     * @param whiteListReq 新增请求实例
     */
    void add(WhiteListReq whiteListReq);


    /**
     * 批量新增白名单
     *
     * @param req req
     */
    void addAll(BatchAddWhiteListReq req);

    /**
     * 批量删除白名单
     *
     * @param req req
     */
    void deleteAll(DeleteWhiteListReq req);


    /**
     * 条件查询白名单
     *
     * @param queryDto 查询实例
     */
    List<WhiteListDto> queryList(WhiteListQuery queryDto);
}
