/*
 * Writes, reads and deletes fission plan drafts by plan id, on top of generic CRUD.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanDraft;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanDraftCriteria;

import tk.mybatis.mapper.common.Mapper;

public interface FissionPlanDraftMapper extends Mapper<FissionPlanDraft> {

    int deleteByFilter(FissionPlanDraftCriteria criteria);

    void insertOnDuplicateUpdate(FissionPlanDraft draft);

    /**
     * This returns a single object, so MyBatis throws if more than one draft matches a plan id.
     */
    FissionPlanDraft queryByFissionPlanId(Long fissionPlanId);

    void deleteByFissionPlanId(Long fissionPlanId);
}
