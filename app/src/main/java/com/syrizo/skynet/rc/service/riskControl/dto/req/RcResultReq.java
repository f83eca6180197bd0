/*
 * Names one violation record, plus the deal operation and result status to apply to it, with
 * optional paging.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.rc.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RcResultReq extends Operator {
    private static final long serialVersionUID = 1L;
    /**
     * 违规记录id
     */
    private Long resultId;
    /**
     * 处理方式
     */
    private Integer dealOpType;
    /**
     * 处理结果
     */
    private Integer status;

    private PageDto pageDto;

    /**
     * Only resultId is checked. A null id throws IllegalArgumentException with this message, while
     * dealOpType, status and pageDto may stay null.
     */
    public void validate() {
        Preconditions.checkArgument(resultId != null, "resultId can not be null");
    }
}
