/*
 * Query for result details, filtered by plan name, plan code, owner wechat ids and a deal op type.
 * validate() requires only the page.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.rc.service.common.dto.Operator;

import java.util.Objects;
import java.util.Set;

import lombok.Data;

@Data
public class RcResultDetailReq extends Operator {

    private String rcPlanName;

    private String rcPlanCode;

    private Set<String> ownerWechatIds;

    private Integer dealOpType;

    private PageDto pageDto;

    /**
     * Throws IllegalArgumentException when pageDto is null; every filter field may stay null.
     */
    public void validate() {
        Preconditions.checkArgument(Objects.nonNull(pageDto), "pageDto not null");
    }

}
