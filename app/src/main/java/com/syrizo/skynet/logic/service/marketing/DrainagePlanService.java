package com.syrizo.skynet.logic.service.marketing;

import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;

import java.util.Collection;
import java.util.List;

/**
 * 描述: 获客计划Service
 **/
public interface DrainagePlanService {

    /**
     * 根据id查询获客计划
     */
    List<DrainagePlan> queryByIds(Collection<Long> ids);

    /**
     * 根据id查询获客内容
     */
    String queryDrainageContentById(Long id);
}
