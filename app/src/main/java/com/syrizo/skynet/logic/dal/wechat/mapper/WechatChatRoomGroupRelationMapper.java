package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoomGroupRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatChatRoomGroupRelation)表数据库访问层
 */
public interface WechatChatRoomGroupRelationMapper extends Mapper<WechatChatRoomGroupRelation> {

    /**
     * 群在指定状态下所属的引流渠道ID
     */
    Long getDrainageCategoryId(@Param("chatRoomName") String chatRoomName, @Param("status") List<Integer> status);

    /**
     * 群在指定状态下所属的裂变渠道ID
     */
    Long getFissionCategoryId(@Param("chatRoomName") String chatRoomName, @Param("status") List<Integer> status);
}
