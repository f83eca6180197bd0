package com.syrizo.skynet.manager.dal.drainage.dto;

import lombok.Data;

/**
 * 任务下配置的渠道和群信息
 */
@Data
public class MarketCreateRoomDto {
}
