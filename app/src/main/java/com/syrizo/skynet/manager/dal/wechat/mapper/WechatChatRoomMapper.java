/*
 * Chat room queries for robot accounts, on top of generic operations for WechatChatRoom. The
 * methods marked MapF2F return a flat key-to-count map, and the one marked MapF2L returns a
 * room-to-robot-list map, as their return types show. The rest return room rows or
 * WechatChatRoomInfo snapshots, and every argument is bound by its @Param name.
 */
package com.syrizo.skynet.manager.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.annotations.MapF2L;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomInfo;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * The entity is imported from the logic layer's dal package, so its column mapping is kept with
 * that class rather than in this package.
 */
public interface WechatChatRoomMapper extends Mapper<WechatChatRoom> {

    /**
     * 微信号参与的群
     */
    List<WechatChatRoom> queryListByWechatIds(@Param("wechatIds") Collection<String> wechatIds);

    /**
     * 微信号参与的群数量, 微信ID -> 数量
     */
    @MapF2F
    Map<String, Integer> queryCountListByWechatIds(@Param("wechatIds") Collection<String> wechatIds);

    /**
     * 微信号作为群主的群数量, 微信ID -> 数量
     */
    @MapF2F
    Map<String, Integer> queryOwnerCountListByWechatIds(@Param("wechatIds") Collection<String> wechatIds);

    /**
     * 群的最新信息, showTag 为 true 时带上群标签名称
     */
    List<WechatChatRoomInfo> queryLastedChatRoomInfoList(@Param("chatRoomIds") Set<String> chatRoomIds, @Param("showTag") Boolean showTag);

    /**
     * 群ID -> 在群内的机器人微信ID列表(只含给定的机器人)
     */
    @MapF2L
    Map<String, List<String>> queryRobotIdsInChatrooms(@Param("chatroomIds") Collection<String> chatroomIds, @Param("wechatIds") Collection<String> wechatIds);

    /**
     * 每个群最近更新的一条记录
     */
    List<WechatChatRoom> queryLatestByNames(@Param("names") Collection<String> names);
}
