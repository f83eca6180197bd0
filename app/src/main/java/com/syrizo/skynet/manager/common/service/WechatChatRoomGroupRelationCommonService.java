/*
 * A chat room may belong to several groups, so the lookup returns a list.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;

import java.util.List;

public interface WechatChatRoomGroupRelationCommonService {


    /**
     * 根据群id查询所属分组
     * @return
     */
    List<WechatChatRoomGroup> queryGroupInfoByChatRoomId(String chatRoomId);

}
