/*
 * Request to switch one auto-reply, chosen by ID, on or off. Operator details are inherited from
 * Operator.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 自动回复启停请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReplyEnabledReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 回复ID
     */
    private Long id;

    /**
     * 是否启用，0 停用，其他启用
     */
    private Integer enabled;
}
