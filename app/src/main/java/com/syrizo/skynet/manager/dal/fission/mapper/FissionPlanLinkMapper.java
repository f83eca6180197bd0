/*
 * Does the same work as the guide mapper for FissionPlanLink rows: plan-scoped reads, a read for
 * copying, an id lookup and a delete.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanLink;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanLinkCriteria;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface FissionPlanLinkMapper extends Mapper<FissionPlanLink> {
    
    int deleteByFilter(FissionPlanLinkCriteria criteria);

    FissionPlanLink queryByFissionPlanIdForCopy(Long planId);
    
    FissionPlanLink queryByFissionPlanId(Long planId);

    /**
     * The return is boxed, so a plan with no link row yields null.
     */
    Long queryIdByFissionPlanId(Long planId);

    /**
     * The deleter placeholder is deleteBy.
     */
    void delByFissionPlanId(@Param("fissionPlanId") Long fissionPlanId,@Param("deleteBy") Long deletedBy);
}
