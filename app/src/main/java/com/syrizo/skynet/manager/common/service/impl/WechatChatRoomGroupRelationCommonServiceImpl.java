/*
 * Returns the tag group rows bound to one chat room by passing its id straight to
 * WechatChatRoomGroupRelationMapper, with no check on the id.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.service.WechatChatRoomGroupRelationCommonService;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatChatRoomGroupRelationMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @description 群标签公用服务
 */
@Service
public class WechatChatRoomGroupRelationCommonServiceImpl implements WechatChatRoomGroupRelationCommonService {

    @Autowired
    private WechatChatRoomGroupRelationMapper wechatChatRoomGroupRelationMapper;

    @Override
    public List<WechatChatRoomGroup> queryGroupInfoByChatRoomId(String chatRoomId){
        return wechatChatRoomGroupRelationMapper.queryGroupInfoByChatRoomId(chatRoomId);
    }
}
