/*
 * Request DTO for listing risk-control results, carrying a free-text query, a collection of owner
 * WeChat ids, a member id or nickname query and paging info. Lombok @Data generates the accessors,
 * and @EqualsAndHashCode(callSuper = true) makes equality also compare the fields inherited from
 * Operator.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Collection;

/**
 * <p>
 * 风控结果请求 dto
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RcResultListReq extends Operator {

    /**
     * Fixed serialization version, so that serialized forms stay readable after compatible edits
     * to this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 微信/好友组/风控计划
     */
    private String rcQuery;

    /**
     * 微信id
     */
    private Collection<String> ownerWechatIds;

    /**
     * 好友id/昵称
     */
    private String memberQuery;

    /**
     * 分页信息
     */
    private PageDto pageDto;
}
