/*
 * Reads and deletes a fission plan's guide settings by plan id, on top of generic CRUD. There are
 * separate reads for copying and for normal use.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanGuide;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanGuideCriteria;

import java.util.Collection;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface FissionPlanGuideMapper extends Mapper<FissionPlanGuide> {

    int deleteByFilter(FissionPlanGuideCriteria criteria);

    FissionPlanGuide queryByFissionPlanIdForCopy(Long planId);
    
    FissionPlanGuide queryByFissionPlanId(Long planId);

    /**
     * The return is a boxed Long, so a plan without a guide yields null rather than an error.
     */
    Long queryIdByFissionPlanId(Long planId);

    /**
     * The deleter is bound as deleteBy, not deletedBy.
     */
    void delByFissionPlanId(@Param("fissionPlanId") Long fissionPlanId,@Param("deleteBy") Long deletedBy);

    @MapF2F
    Map<Long, Integer> queryIsAutoReplyMapByFissionIds(Collection<Long> ids);
}
