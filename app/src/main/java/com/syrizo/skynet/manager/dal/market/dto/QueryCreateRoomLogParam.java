/*
 * Filter and paging input for create-room log queries; MarketCreateRoomLogMapper passes this same
 * object to both queryList and queryCount.
 */
package com.syrizo.skynet.manager.dal.market.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

/**
 * <p>
 * 建群
 * </p>
 *
 */
@Data
public class QueryCreateRoomLogParam {
    
    /**
     * 计划类型
     */
    private Integer planType; 

    /**
     * 计划id
     */
    private Long planId;

    /** 
     * wechatId
     */
    private String wechatId;
    
    private PageDto pageDto;
}
