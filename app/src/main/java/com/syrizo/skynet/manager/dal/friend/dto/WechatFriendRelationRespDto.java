package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 加好友号码
 */
@Data
public class WechatFriendRelationRespDto {
}
