/*
 * Reads WeChat chat rooms from a table that holds one row per robot per room. It looks rooms up by
 * name or by a set of room IDs, checks whether a WeChat ID is in a room, and runs a paged name
 * search. That search needs countByWechatIdNickName for the total and queryByWechatIdNickName for
 * one page, both called with the same wechatId and query.
 */
package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatChatRoom)表数据库访问层. 同一个群每个机器人一行, 按群查询时取最近更新的一行.
 */
public interface WechatChatRoomMapper extends Mapper<WechatChatRoom> {

    /**
     * 群主微信ID, 找不到群时返回null
     */
    String queryOwnerByName(@Param("name") String name);

    /**
     * Returns the full row for a room name, which under the class rule is the most recently
     * updated of the robots' rows.
     */
    WechatChatRoom queryByName(@Param("name") String name);

    /**
     * 指定群ID的群, wechatId不为空时只查该机器人所在的
     */
    List<WechatChatRoom> queryListByChatroomIds(@Param("wechatId") String wechatId, @Param("chatroomIds") Collection<String> chatroomIds);

    /**
     * 微信ID在群成员中的记录数
     */
    int queryInChatRoom(@Param("wechatId") String wechatId, @Param("chatRoomId") String chatRoomId);

    /**
     * 按群名搜索机器人所在的群的数量, wechatId为空时查所有机器人
     */
    int countByWechatIdNickName(@Param("wechatId") String wechatId, @Param("query") String query);

    /**
     * Returns one page of the rooms counted by countByWechatIdNickName. pageDto carries the
     * paging.
     */
    List<WechatChatRoom> queryByWechatIdNickName(@Param("wechatId") String wechatId, @Param("query") String query,
                                                 @Param("pageDto") PageDto pageDto);
}
