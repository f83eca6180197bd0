/*
 * Organization-node access per business customer: generic CRUD plus listing, single-node lookup
 * and root rename.
 */
package com.syrizo.skynet.manager.dal.permission.mapper;

import com.syrizo.skynet.manager.dal.permission.entity.Organization;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface OrganizationMapper extends Mapper<Organization> {

    /**
     * 商家的全部节点（未删除）
     */
    List<Organization> findAll(@Param("businessCustomerId") Long businessCustomerId);

    /**
     * Requires both business customer id and node id; returns one node, or null when no row
     * matches.
     */
    Organization queryOrgById(@Param("businessCustomerId") Long businessCustomerId, @Param("id") Long id);

    /**
     * 修改商家根节点（层级最小的节点）的名称
     */
    int updateRootNodeName(@Param("businessCustomerId") Long businessCustomerId, @Param("name") String name);
}
