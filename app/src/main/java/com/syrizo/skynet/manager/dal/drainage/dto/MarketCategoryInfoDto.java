package com.syrizo.skynet.manager.dal.drainage.dto;

import lombok.Data;

/**
 * 渠道/分类群统计信息
 */
@Data
public class MarketCategoryInfoDto {
}
