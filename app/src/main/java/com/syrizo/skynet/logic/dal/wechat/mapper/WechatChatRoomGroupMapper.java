/*
 * MyBatis mapper for chat room groups scoped to one merchant. queryGroupList narrows a list of
 * group IDs to those the merchant owns, and queryChatRoomGroupByIds loads the full rows for a set
 * of IDs under the same businessCustomerId.
 */
package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatChatRoomGroup)表数据库访问层
 */
public interface WechatChatRoomGroupMapper extends Mapper<WechatChatRoomGroup> {

    /**
     * 参数中属于商户且未删除的群组ID
     */
    List<Long> queryGroupList(@Param("businessCustomerId") Long businessCustomerId, @Param("groupIds") List<Long> groupIds);

    List<WechatChatRoomGroup> queryChatRoomGroupByIds(@Param("businessCustomerId") Long businessCustomerId,
                                                      @Param("ids") Collection<Long> ids);
}
