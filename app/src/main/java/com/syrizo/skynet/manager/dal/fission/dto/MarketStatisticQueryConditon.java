package com.syrizo.skynet.manager.dal.fission.dto;

import lombok.Data;

/**
 * 营销活动加好友统计查询条件
 */
@Data
public class MarketStatisticQueryConditon {
}
