/*
 * Name-search parameters: query text, node ids to search within, and int paging with a default
 * page size of 500.
 */
package com.syrizo.skynet.manager.dal.fission.dto;

import java.util.Collection;

import lombok.Data;

@Data
public class FissionPlanQueryListByNameParams {

    private String query;

    // 搜索范围节点ids
    private Collection<Long> nodeIds;

    private int offset;

    private int limit = 500;

}
