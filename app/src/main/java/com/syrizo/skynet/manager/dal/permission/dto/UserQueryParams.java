/*
 * Filter for user list queries: business customer, optional login-name fragment and node set.
 */
package com.syrizo.skynet.manager.dal.permission.dto;

import java.util.Set;

import lombok.Data;

/**
 * 用户列表查询条件
 */
@Data
public class UserQueryParams {

    private Long businessCustomerId;

    /**
     * 登录名，模糊匹配；为空时不过滤
     */
    private String loginName;

    /**
     * 所属节点
     */
    private Set<Long> nodeIds;
}
