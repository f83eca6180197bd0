/*
 * MyBatis access to drainage plans. It adds lookups by one id or an id collection, and a step from
 * a drainage channel id to the id of the plan that owns it.
 */
package com.syrizo.skynet.logic.dal.market.mapper;

import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (DrainagePlan)表数据库访问层
 */
public interface DrainagePlanMapper extends Mapper<DrainagePlan> {

    /**
     * 查询引流渠道所属的引流方案ID
     */
    Long getPlanIdByCategoryId(@Param("categoryId") Long categoryId);

    DrainagePlan queryById(@Param("id") Long id);

    /**
     * Accepts any Collection, so a Set of ids can be passed directly.
     */
    List<DrainagePlan> queryByIds(@Param("ids") Collection<Long> ids);
}
