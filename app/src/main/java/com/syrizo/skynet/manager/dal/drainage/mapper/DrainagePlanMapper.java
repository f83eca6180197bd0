/*
 * Generic DrainagePlan CRUD plus a query by primary key.
 */
package com.syrizo.skynet.manager.dal.drainage.mapper;

import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;

import tk.mybatis.mapper.common.Mapper;

public interface DrainagePlanMapper extends Mapper<DrainagePlan> {

    /**
     * Yields null when no row matches.
     */
    DrainagePlan queryById(Long id);
}
