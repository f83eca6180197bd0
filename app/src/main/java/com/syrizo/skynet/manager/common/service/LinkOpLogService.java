/*
 * Declares read access to operation log records. One record can be looked up by business request
 * id, with the result wrapped in Optional so that absence is explicit. A page of records can be
 * listed using the filters carried by a request DTO.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.operate.OperateReqDto;
import com.syrizo.skynet.manager.dal.tool.entity.LinkOpLog;

import java.util.List;
import java.util.Optional;

public interface LinkOpLogService {
    /**
     * 根据业务请求id查询日志
     * @param requestId
     * @return
     */
    public Optional<LinkOpLog> selectByRequestId(String requestId);
    /**
     * 根据传入的参数 分页查询日志信息
     * @param reqDto
     * @return
     */
    List<LinkOpLog> list(OperateReqDto reqDto);
}
