/*
 * MyBatis mapper for the create-room log. Besides generic CRUD, it finds a log by request id and
 * status, counts logs per plan and status, and lists logs by date and status. It also pages
 * through logs with QueryCreateRoomLogParam, where queryList and queryCount take the same filter.
 */
package com.syrizo.skynet.manager.dal.market.mapper;

import com.syrizo.skynet.manager.dal.market.dto.QueryCreateRoomLogParam;
import com.syrizo.skynet.manager.dal.market.entity.MarketCreateRoomLog;
import com.syrizo.skynet.manager.dal.market.entity.MarketCreateRoomLogCriteria;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface MarketCreateRoomLogMapper extends Mapper<MarketCreateRoomLog> {
    int deleteByFilter(MarketCreateRoomLogCriteria criteria);
    MarketCreateRoomLog getByRequestId(@Param("requestId") String requestId, @Param("status") Integer status);
    /**
     * planType and status are primitives, so callers cannot pass null for them; planCategoryId is
     * a Long and may be null.
     */
    int countByStatus(@Param("planType") int planType, @Param("planCategoryId") Long planCategoryId, @Param("status") int status);
    List<MarketCreateRoomLog> queryTimeoutTask(@Param("date") Date date, @Param("status") int status);
    List<MarketCreateRoomLog> queryList(QueryCreateRoomLogParam param);
    int queryCount(QueryCreateRoomLogParam param);
}
