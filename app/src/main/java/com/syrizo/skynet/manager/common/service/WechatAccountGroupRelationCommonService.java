/*
 * Declares tag lookups scoped to one user, for both WeChat accounts and chat rooms. Each kind has
 * a batch form, which returns a map built from a set of WeChat ids or chat room ids, and a
 * single-id form, which returns a list. Account tags come back as tag-and-level pairs, and chat
 * room tags come back as tag relation DTOs.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.resp.TagAndLevelDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomTagRelationDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface WechatAccountGroupRelationCommonService {


    /**
     * 根据userId以及wechatId 查询每个微信号的标签信息 名称 + 父节点名称
     *
     * @param wechatIds
     * @return
     */
    Map<String, List<TagAndLevelDto>> queryWechatTagWithFullNameBatch(Long userId,Set<String> wechatIds);

    /**
     * 根据userId以及wechatId 查询每个微信号的标签信息
     *
     * @return
     */
    List<TagAndLevelDto> queryWechatTagWithFullName(Long userId, String wechatId);

    /**
     * 通过群ID批量查询标签名称
     */
    Map<String, List<WechatChatRoomTagRelationDto>> queryChatRoomTagWithFullNameBatch(Long userId,Set<String> chatRoomIds);

    /**
     * 根据群ID，查询标签名称
     */
    List<WechatChatRoomTagRelationDto> queryChatRoomTagWithFullName(Long userId, String chatRoomId);
}
