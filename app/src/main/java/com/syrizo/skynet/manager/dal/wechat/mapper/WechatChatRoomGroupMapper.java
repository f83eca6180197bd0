/*
 * Generic tk.mybatis table operations for WechatChatRoomGroup, with no custom queries.
 */
package com.syrizo.skynet.manager.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;

import tk.mybatis.mapper.common.Mapper;

public interface WechatChatRoomGroupMapper extends Mapper<WechatChatRoomGroup> {
}
