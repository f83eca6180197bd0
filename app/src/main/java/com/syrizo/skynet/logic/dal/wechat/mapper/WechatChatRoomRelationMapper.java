/*
 * Reads chat room membership: one member by room and member ID, group-card remarks for a set of
 * members as a map, a paged member search, and member counts per room. Paging needs countMembers
 * for the total and queryMembers for the page, with the same chatRoomId and query.
 */
package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.dal.wechat.dto.ChatRoomMember;
import com.syrizo.skynet.logic.dal.wechat.dto.ChatRoomSumCount;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoomRelation;
import com.syrizo.skynet.manager.dal.annotations.MapF2F;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatChatRoomRelation)表数据库访问层: 群成员
 */
public interface WechatChatRoomRelationMapper extends Mapper<WechatChatRoomRelation> {

    /**
     * 群成员, 不是群成员时返回null
     */
    ChatRoomMember getChatRoomMember(@Param("chatRoomId") String chatRoomId, @Param("memberId") String memberId);

    /**
     * 成员微信ID -> 群名片
     */
    @MapF2F
    Map<String, String> queryRemarkByWechatIds(@Param("chatRoomId") String chatRoomId, @Param("wechatIds") Collection<String> wechatIds);

    /**
     * 按昵称/微信号/群名片搜索群成员的数量
     */
    int countMembers(@Param("chatRoomId") String chatRoomId, @Param("query") String query);

    /**
     * Returns one page of the members counted by countMembers for the same query, which matches
     * nickname, WeChat alias or group card. pageDto holds the offset and size.
     */
    List<ChatRoomMember> queryMembers(@Param("chatRoomId") String chatRoomId, @Param("query") String query,
                                      @Param("pageDto") PageDto pageDto);

    /**
     * 各群的成员数
     */
    List<ChatRoomSumCount> caculateRelationAmount(@Param("chatRoomIds") List<String> chatRoomIds);
}
