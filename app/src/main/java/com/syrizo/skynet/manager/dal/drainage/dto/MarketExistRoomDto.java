package com.syrizo.skynet.manager.dal.drainage.dto;

import lombok.Data;

/**
 * 任务下已有的群
 */
@Data
public class MarketExistRoomDto {
}
