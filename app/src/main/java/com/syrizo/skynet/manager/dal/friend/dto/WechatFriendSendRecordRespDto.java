package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 加好友发送记录
 */
@Data
public class WechatFriendSendRecordRespDto {
}
