/*
 * MyBatis access to fission plans. It adds lookups by one id or an id collection, and a step from
 * a fission channel id to its owning plan id.
 */
package com.syrizo.skynet.logic.dal.market.mapper;

import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (FissionPlan)表数据库访问层
 */
public interface FissionPlanMapper extends Mapper<FissionPlan> {

    /**
     * 查询裂变渠道所属的裂变方案ID
     */
    Long getPlanIdByCategoryId(@Param("categoryId") Long categoryId);

    FissionPlan queryById(@Param("id") Long id);

    /**
     * Accepts any Collection, so a Set of ids can be passed directly.
     */
    List<FissionPlan> queryByIds(@Param("ids") Collection<Long> ids);
}
