/*
 * Reads DrainagePlanCategory rows by one chat-room group id or by a set of them, besides generic
 * CRUD.
 */
package com.syrizo.skynet.manager.dal.drainage.mapper;

import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlanCategory;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface DrainagePlanCategoryMapper extends Mapper<DrainagePlanCategory> {

    /**
     * 根据群分组id查询邀请群分组（未删除）
     */
    List<DrainagePlanCategory> queryDrainagePlanCategoryByGroupId(@Param("groupId") Long groupId);

    /**
     * Set form of the single-id query, bound as groupIdSet for the SQL.
     */
    List<DrainagePlanCategory> queryDrainagePlanCategoryByGroupIdSet(@Param("groupIdSet") Set<Long> groupIdSet);
}
