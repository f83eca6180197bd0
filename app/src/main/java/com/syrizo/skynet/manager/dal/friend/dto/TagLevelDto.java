package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 批次的标签及等级
 */
@Data
public class TagLevelDto {
}
