/*
 * Declares chat room queries driven by WeChat account ids or chat room ids. They return the rooms
 * each account takes part in, room counts per account, member nicknames, room info, the robots
 * present in given rooms and the latest room records. The withNickName flag lets a caller choose
 * whether room info includes nicknames.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.resp.WechatChatRoomCountDto;
import com.syrizo.skynet.manager.common.dto.resp.WechatChatRoomRespDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomInfo;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfo;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WechatChatRoom comes from the logic layer's data package, while the room info and alias types
 * come from this manager's own data package.
 */
public interface WechatChatRoomCommonService {

    /**
     * 根据微信号获取群
     */
    Map<String, List<WechatChatRoomRespDto>> getParticipateWechatChatRoomListByWechatIds(Collection<String> wechatIds);

    /**
     * 获取微信号群数量
     */
    List<WechatChatRoomCountDto> getWechatChatRoomCountList(Collection<String> wechatIds);
    /**
     * 查询成员昵称
     * @param wechatIds
     * @return
     */
    public Map<String, WechatAliasInfo> queryMemberNickName(Set<String>wechatIds);
    /**
     * 批量查询群信息
     * @return
     */
    List<WechatChatRoomInfo> queryChatRoomInfoList(Set<String> chatRoomIds,Boolean withNickName);

    /**
    * @Description 获取群内机器人列表
    **/
    Map<String, List<String>> queryRobotIdsInChatrooms(Collection<String> wechatChatroomIds,Collection<String> wechatRobots);

    /**
    * @Description 查询最新群信息
    **/
    List<WechatChatRoom> queryLatestByChatroomIds(Collection<String> chatroomIds);
}
