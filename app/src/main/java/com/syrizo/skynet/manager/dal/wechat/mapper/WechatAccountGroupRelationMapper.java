package com.syrizo.skynet.manager.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.dto.WechatAccountGroupRelationDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomTagRelationDto;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 微信号、微信群与标签(分组)及流量级别的关联
 */
public interface WechatAccountGroupRelationMapper {

    /**
     * 微信号的标签及流量级别(只含有流量级别的关联)
     */
    List<WechatAccountGroupRelationDto> queryWechatAccountGroupRelation(@Param("businessCustomerId") Long businessCustomerId, @Param("wechatIds") Set<String> wechatIds);

    /**
     * 微信群的标签及流量级别(只含有流量级别的关联)
     */
    List<WechatChatRoomTagRelationDto> queryWechatChatRoomTagRelation(@Param("businessCustomerId") Long businessCustomerId, @Param("chatRoomIds") Set<String> chatRoomIds);
}
