/*
 * Query for plans with fuzzy text for plan and chatroom names and a page. It also caps how many
 * chatroom names are joined into each plan, at 5 unless the caller sets another value.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.rc.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName: RcPlanQueryReq
 * @Description: 计划查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RcPlanQueryReq extends Operator {

    private static final long serialVersionUID = 1L;

    /** 模糊搜计划名称 */
    private String planQuery;

    /** 模糊查询群名称 */
    private String chatroomQuery;

    /** 计划中拼接群名称条数上限 */
    private int chatroomLimit = 5;

    private PageDto pageDto;

}
