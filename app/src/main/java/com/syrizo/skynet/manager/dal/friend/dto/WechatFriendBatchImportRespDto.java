package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 导入加好友批次
 */
@Data
public class WechatFriendBatchImportRespDto {
}
