package com.syrizo.skynet.logic.service.marketing;

import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;

import java.util.Collection;
import java.util.List;

/**
 * 描述: 裂变计划Service
 **/
public interface FissionPlanService {

    /**
     * 根据id查询裂变计划
     */
    List<FissionPlan> queryByIds(Collection<Long> ids);

    /**
     * 根据id查询裂变内容
     */
    String queryFissionContentById(Long id);
}
