package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 加好友批次
 */
@Data
public class WechatFriendBatchRespDto {
}
