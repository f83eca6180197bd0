/*
 * Generic OperateLog CRUD plus one batch lookup of each user's latest login time, returned as a
 * Map keyed by user id and marked @MapF2F.
 */
package com.syrizo.skynet.manager.dal.operatelog.mapper;

import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.operatelog.entity.OperateLog;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface OperateLogMapper extends Mapper<OperateLog> {

    /**
     * 用户id -> 最近一次登录时间；没有登录记录的用户不在结果中
     */
    @MapF2F
    Map<Long, Date> queryRecentLoginTimeByUserIds(@Param("userIds") Set<Long> userIds);
}
