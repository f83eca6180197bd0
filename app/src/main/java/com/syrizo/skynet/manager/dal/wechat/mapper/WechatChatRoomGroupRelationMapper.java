package com.syrizo.skynet.manager.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 群与分组(标签)的关联
 */
public interface WechatChatRoomGroupRelationMapper {

    /**
     * 群所属的分组
     */
    List<WechatChatRoomGroup> queryGroupInfoByChatRoomId(@Param("chatRoomId") String chatRoomId);
}
