/*
 * Saves the keyword replies for a marketing plan in one request. It holds the relation type
 * number, the plan and merchant IDs, and the list of keyword replies, with operator details
 * inherited from Operator.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;
import com.syrizo.skynet.logic.service.reply.dto.MarketWordReplyDto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 营销计划关键词回复批量请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BatchMarketWordReplyReqDto extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 关联类型，见 AutoReplyRelationType
     */
    private Integer relationType;

    /**
     * 营销计划id
     */
    private Long marketPlanId;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 关键词回复列表
     */
    private List<MarketWordReplyDto> list;
}
