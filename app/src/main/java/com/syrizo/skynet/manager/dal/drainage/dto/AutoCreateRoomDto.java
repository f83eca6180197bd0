package com.syrizo.skynet.manager.dal.drainage.dto;

import lombok.Data;

/**
 * 满足自动建群条件的渠道
 */
@Data
public class AutoCreateRoomDto {
}
