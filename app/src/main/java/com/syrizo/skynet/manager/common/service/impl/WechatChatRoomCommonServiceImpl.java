/*
 * Reads chat room data for WeChat accounts and rooms: the rooms each account takes part in,
 * participation and owner counts, non-deleted alias records, the latest room info, and robot ids
 * per room. Each method checks its input and then passes it to WechatChatRoomMapper or
 * WechatAliasInfoMapper. Empty input gives an empty result, except in
 * getParticipateWechatChatRoomListByWechatIds, which throws, and queryChatRoomInfoList, which
 * returns null.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.manager.common.dto.resp.WechatChatRoomCountDto;
import com.syrizo.skynet.manager.common.dto.resp.WechatChatRoomRespDto;
import com.syrizo.skynet.manager.common.service.WechatChatRoomCommonService;
import com.syrizo.skynet.manager.common.utils.WechatCountMapUtils;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomInfo;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfo;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfoCriteria;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatAliasInfoMapper;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatChatRoomMapper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @description 微信群公用服务
 */
@Service
public class WechatChatRoomCommonServiceImpl implements WechatChatRoomCommonService {

    /**
     * Serves room lists, counts, latest room info and robot id lookups.
     */
    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;

    /**
     * Serves the alias and remark records looked up by account id.
     */
    @Autowired
    private WechatAliasInfoMapper wechatAliasInfoMapper;

    /**
     * 获取参与的微信群列表
     *
     * @param wechatIds 微信ID列表
     * @return
     */
    @Override
    public Map<String, List<WechatChatRoomRespDto>> getParticipateWechatChatRoomListByWechatIds(Collection<String> wechatIds) {
        // Guava throws IllegalArgumentException for a null or empty collection, so this method,
        // unlike the others, does not return an empty result.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(wechatIds), "微信ID列表为空");

        List<WechatChatRoom> wechatChatRoomList = wechatChatRoomMapper.queryListByWechatIds(wechatIds);

        Map<String, List<WechatChatRoomRespDto>> result = Maps.newHashMap();

        if (CollectionUtils.isNotEmpty(wechatChatRoomList)) {
            // Groups rooms by account id; accounts with no rooms get no key in the result.
            Map<String, List<WechatChatRoom>> wechatIdChatRoomListMap = wechatChatRoomList.stream().collect(Collectors.groupingBy(WechatChatRoom::getWechatId));
            for (Map.Entry<String, List<WechatChatRoom>> entry : wechatIdChatRoomListMap.entrySet()) {
                // Copies each room entity into a response DTO through BeanUtil.
                List<WechatChatRoomRespDto> wechatChatRoomRespDtos = BeanUtil.convertToList(entry.getValue(), WechatChatRoomRespDto.class);
                result.put(entry.getKey(), wechatChatRoomRespDtos);
            }
        }
        return result;
    }

    /**
     * 根据ID列表获取微信群统计列表
     *
     * @param wechatIds
     * @return
     */
    @Override
    public List<WechatChatRoomCountDto> getWechatChatRoomCountList(Collection<String> wechatIds) {
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }
        // Two maps keyed by account id: rooms the account is in and rooms it owns.
        Map<String, Integer> wechatIdChatRoomCountMap = wechatChatRoomMapper.queryCountListByWechatIds(wechatIds);
        Map<String, Integer> wechatIdOwnerChatRoomCountMap = wechatChatRoomMapper.queryOwnerCountListByWechatIds(wechatIds);
        List<WechatChatRoomCountDto> wechatChatRoomCountDtoList = Lists.newArrayList();
        // One count entry per input id, in the collection's iteration order; a repeated id gives
        // repeated entries.
        for (String wechatId : wechatIds) {
            WechatChatRoomCountDto wechatChatRoomCountDto = new WechatChatRoomCountDto();
            wechatChatRoomCountDto.setWeChatId(wechatId);

            Integer chatRoomCount = WechatCountMapUtils.getCountMap(wechatIdChatRoomCountMap, wechatId);
            wechatChatRoomCountDto.setParticipateCount(chatRoomCount);

            Integer ownerChatRoomCount = WechatCountMapUtils.getCountMap(wechatIdOwnerChatRoomCountMap, wechatId);
            wechatChatRoomCountDto.setManageCount(ownerChatRoomCount);
            wechatChatRoomCountDtoList.add(wechatChatRoomCountDto);
        }
        return wechatChatRoomCountDtoList;
    }

    /**
     * 根据微信ID列表查询微信群备注等信息
     * @param wechatIdSet
     * @return
     */
    @Override
    public Map<String, WechatAliasInfo> queryMemberNickName(Set<String> wechatIdSet) {
        WechatAliasInfoCriteria aliasInfoCriteria = new WechatAliasInfoCriteria();
        WechatAliasInfoCriteria.Criteria criteria = aliasInfoCriteria.createCriteria();
        // Only rows whose isDeleted flag equals 0 are matched.
        criteria.andIsDeletedEqualTo(0);
        // An empty or null id set returns an empty map without querying.
        if (CollectionUtils.isNotEmpty(wechatIdSet)){
            criteria.andWechatIdIn(Lists.newArrayList(wechatIdSet));
            List<WechatAliasInfo> aliasInfoList = wechatAliasInfoMapper.selectByExample(aliasInfoCriteria);
            if (CollectionUtils.isNotEmpty(aliasInfoList)){
                // If several non-deleted rows share an account id, the merge function keeps the
                // first one.
                Map<String, WechatAliasInfo> aliasInfoMap = aliasInfoList.stream().collect(Collectors
                        .toMap(WechatAliasInfo::getWechatId,Function.identity(),(e1,e2) -> e1));
                return aliasInfoMap;
            }else {
                return new HashMap<>();
            }
        }else {
            return Maps.newHashMap();
        }
    }

    @Override
    public List<WechatChatRoomInfo> queryChatRoomInfoList(Set<String> chatRoomIds, Boolean showTag) {
        if (CollectionUtils.isEmpty(chatRoomIds)) {
            // Returns null, not an empty list, for empty input, so callers need a null check.
            return null;
        }
        // showTag is passed through to the mapper query unchanged.
        return wechatChatRoomMapper.queryLastedChatRoomInfoList(chatRoomIds, showTag);
    }

    @Override
    public Map<String, List<String>> queryRobotIdsInChatrooms(Collection<String> chatroomIds, Collection<String> wechatIds) {
        // Both collections must be non-empty; otherwise an immutable empty map is returned without
        // querying.
        if (CollectionUtils.isEmpty(chatroomIds) || CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyMap();
        }
        return wechatChatRoomMapper.queryRobotIdsInChatrooms(chatroomIds, wechatIds);
    }

    @Override
    public List<WechatChatRoom> queryLatestByChatroomIds(Collection<String> names) {
        // Empty input returns an immutable empty list; note the mapper method is
        // queryLatestByNames, given the chat room ids as names.
        if (CollectionUtils.isEmpty(names)) {
            return Collections.emptyList();
        }
        return wechatChatRoomMapper.queryLatestByNames(names);
    }
}
