/*
 * Request carrying one ID plus operator details inherited from Operator.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * ID请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReplyIdReqDto extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Long id;

    /**
     * Call this before using id. A null id throws IllegalArgumentException with the message
     * id不能为空, and no other field is checked.
     */
    public void validate() {
        Preconditions.checkArgument(id != null, "id不能为空");
    }
}
