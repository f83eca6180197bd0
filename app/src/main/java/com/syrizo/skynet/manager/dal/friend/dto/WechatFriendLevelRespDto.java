package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 加好友批次的标签等级
 */
@Data
public class WechatFriendLevelRespDto {
}
