package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 加好友号码查询条件
 */
@Data
public class WechatFriendRelationQueryDto {
}
