package com.syrizo.skynet.manager.dal.friend.dto;

import lombok.Data;

/**
 * 导入加好友批次查询条件
 */
@Data
public class WechatFriendBatchImportReqDto {
}
