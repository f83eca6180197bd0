/*
 * Looks up tag assignments with flow levels for WeChat accounts and for chat rooms, then swaps
 * each tag name for its full path in the tag tree. The private batch methods read relation rows
 * from the mapper and keep one row per id and tag, the one with the highest flow level. The public
 * batch methods collect the tag ids, resolve their name paths once through queryTagFullName, join
 * them with buildFullNames and group the results by account or room id. The single-id methods wrap
 * the id in a one-element set and call the batch method.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.common.dto.resp.Node;
import com.syrizo.skynet.manager.common.dto.resp.TagAndLevelDto;
import com.syrizo.skynet.manager.common.service.WechatAccountGroupRelationCommonService;
import com.syrizo.skynet.manager.common.service.WechatChatRoomGroupCommonService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatAccountGroupRelationDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomTagRelationDto;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatAccountGroupRelationMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @description 微信账号标签相关公用服务
 */
@Service
public class WechatAccountGroupRelationCommonServiceImpl implements WechatAccountGroupRelationCommonService {

    /**
     * Supplies both the account-to-tag rows and the chat-room-to-tag rows, each carrying a tag id,
     * a name and flow level fields.
     */
    @Autowired
    private WechatAccountGroupRelationMapper wechatAccountGroupRelationMapper;

    /**
     * Supplies the tree nodes whose name lists become full tag paths, and the joining of those
     * names into one string.
     */
    @Autowired
    private WechatChatRoomGroupCommonService wechatChatRoomGroupCommonService;

    /**
     * 查询微信号标签信息
     *
     * @param businessCustomerId
     * @param wechatIdSet
     * @return
     */
    private List<WechatAccountGroupRelationDto> queryWechatTagBatch(Long businessCustomerId, Set<String> wechatIdSet) {
        // The same empty list is returned for an empty id set and for a query with no rows, so
        // callers cannot tell the two apart.
        List<WechatAccountGroupRelationDto> resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(wechatIdSet)) {
            return resultList;
        }
        //查询微信账号标签关联，同一个标签树只存在一条数据（微信账号对应标签树可存在多个标签，取最大流量级别的标签）
        List<WechatAccountGroupRelationDto> wechatAccountGroupRelationList = wechatAccountGroupRelationMapper.queryWechatAccountGroupRelation(businessCustomerId, wechatIdSet);
        if (CollectionUtils.isEmpty(wechatAccountGroupRelationList)) {
            return resultList;
        }
        // map<wechatId,map<标签ID,流量级别>> key为微信号ID，value为存在流量级别的标签ID和流量级别关系
        Map<String, Map<Long, WechatAccountGroupRelationDto>> wechatId2GroupRelationMap = new HashMap<>();
        // Deduplicates rows per account and tag: if account w1 has tag 7 at flow levels 2 and 5,
        // only the level-5 row is kept. On equal levels the earlier row stays, since the test is
        // strictly greater.
        for (WechatAccountGroupRelationDto groupRelationDto : wechatAccountGroupRelationList) {
            String wechatId = groupRelationDto.getWechatId();
            Long groupId = groupRelationDto.getGroupId();
            // MapUtils.getObject hands back a fresh HashMap when the account is not yet present,
            // but does not store it; the put below is what records it.
            Map<Long, WechatAccountGroupRelationDto> groupId2LevelMap = (Map<Long, WechatAccountGroupRelationDto>) MapUtils.getObject(wechatId2GroupRelationMap, wechatId, new HashMap<>());
            WechatAccountGroupRelationDto existRelationDto = (WechatAccountGroupRelationDto) MapUtils.getObject(groupId2LevelMap, groupId);
            // 同一个分组节点默认只绑定一个流量级别，并且取最大流量级别
            if (existRelationDto == null || groupRelationDto.getFlowLevel() > existRelationDto.getFlowLevel()) {
                groupId2LevelMap.put(groupId, groupRelationDto);
            }
            // Needed for the first row of each account, whose inner map is not yet in the outer
            // map; for later rows it puts back the same map.
            wechatId2GroupRelationMap.put(wechatId, groupId2LevelMap);
        }
        // Flattens the nested maps into a list in HashMap order, so the result does not follow the
        // order of the input ids or of the query rows.
        for (Map.Entry<String, Map<Long, WechatAccountGroupRelationDto>> entry : wechatId2GroupRelationMap.entrySet()) {
            String wechatId = entry.getKey();
            Map<Long, WechatAccountGroupRelationDto> entryValue = entry.getValue();
            if (entry.getValue() != null) {
                for (Map.Entry<Long, WechatAccountGroupRelationDto> dtoEntry : entryValue.entrySet()) {
                    Long groupId = dtoEntry.getKey();
                    WechatAccountGroupRelationDto levelInfo = dtoEntry.getValue();
                    // Builds a new object with only the account id, tag id, tag name and three
                    // flow level fields; any other field of the mapper row is not carried over.
                    WechatAccountGroupRelationDto groupRelationDto = new WechatAccountGroupRelationDto();
                    groupRelationDto.setWechatId(wechatId);
                    groupRelationDto.setGroupId(groupId);
                    groupRelationDto.setGroupName(levelInfo.getGroupName());
                    groupRelationDto.setFlowLevelId(levelInfo.getFlowLevelId());
                    groupRelationDto.setFlowLevel(levelInfo.getFlowLevel());
                    groupRelationDto.setFlowLevelDesc(levelInfo.getFlowLevelDesc());
                    resultList.add(groupRelationDto);
                }
            }
        }
        return resultList;
    }

    /**
     * 查询微信号标签信息，标签全路径
     *
     * @param businessCustomerId
     * @param wechatIdSet
     * @return
     */
    @Override
    public Map<String, List<TagAndLevelDto>> queryWechatTagWithFullNameBatch(Long businessCustomerId, Set<String> wechatIdSet) {
        // Returns an empty map when the customer id is null, the id set is empty or no account has
        // any tag.
        Map<String, List<TagAndLevelDto>> resultMap = new HashMap<>();
        if (businessCustomerId == null || CollectionUtils.isEmpty(wechatIdSet)) {
            return resultMap;
        }
        List<WechatAccountGroupRelationDto> wechatAccountGroupRelationDtoList = queryWechatTagBatch(businessCustomerId, wechatIdSet);
        if (CollectionUtils.isEmpty(wechatAccountGroupRelationDtoList)) {
            return resultMap;
        }
        // Distinct tag ids across all accounts, so the tree lookup runs once for the whole batch.
        Set<Long> groupIdSet = wechatAccountGroupRelationDtoList.stream().map(a -> a.getGroupId()).collect(Collectors.toSet());
        Map<Long, List<String>> nodeId2NamesMap = queryTagFullName(businessCustomerId, groupIdSet);
        // A HashSet, so whether two equal entries merge into one depends on TagAndLevelDto's
        // equals and hashCode.
        Set<TagAndLevelDto> tagList = new HashSet<>();
        for (WechatAccountGroupRelationDto wechatAccountGroupRelationDto : wechatAccountGroupRelationDtoList) {
            // Null when the tag id has no matching tree node; that null is passed on to
            // buildFullNames unchanged.
            List<String> names = (List<String>) MapUtils.getObject(nodeId2NamesMap, wechatAccountGroupRelationDto.getGroupId());
            TagAndLevelDto tagAndLevelDto = new TagAndLevelDto();
            tagAndLevelDto.setWechatId(wechatAccountGroupRelationDto.getWechatId());
            tagAndLevelDto.setGroupId(wechatAccountGroupRelationDto.getGroupId());
            // Replaces the short tag name from the relation row with the joined full path of the
            // node.
            tagAndLevelDto.setGroupName(wechatChatRoomGroupCommonService.buildFullNames(names));
            tagAndLevelDto.setFlowLevelId(wechatAccountGroupRelationDto.getFlowLevelId());
            tagAndLevelDto.setFlowLevel(wechatAccountGroupRelationDto.getFlowLevel());
            tagAndLevelDto.setFlowLevelDesc(wechatAccountGroupRelationDto.getFlowLevelDesc());
            tagList.add(tagAndLevelDto);
        }
        // Accounts with no tags get no key in the map; the order within each list follows the
        // HashSet's iteration order.
        resultMap = tagList.stream().collect(Collectors.groupingBy(TagAndLevelDto::getWechatId));
        return resultMap;
    }

    /**
     * 查询微信号标签信息，标签全路径
     *
     * @param businessCustomerId
     * @param wechatId
     * @return
     */
    @Override
    public List<TagAndLevelDto> queryWechatTagWithFullName(Long businessCustomerId, String wechatId) {
        List<TagAndLevelDto> resultList = new ArrayList<>();
        // A null customer id or a blank account id skips the query and returns an empty list.
        if (businessCustomerId == null || StringUtils.isBlank(wechatId)) {
            return resultList;
        }
        Set<String> querySet = new HashSet<>();
        querySet.add(wechatId);
        Map<String, List<TagAndLevelDto>> wechatId2TagListMap = queryWechatTagWithFullNameBatch(businessCustomerId, querySet);
        // Falls back to an empty list when the account has no tags, so the result is never null.
        resultList = (List<TagAndLevelDto>) MapUtils.getObject(wechatId2TagListMap, wechatId, new ArrayList<>());
        return resultList;
    }

    /**
     * 查询微信群群关联标签
     *
     * @param businessCustomerId
     * @param chatRoomIdSet
     * @return
     */
    private List<WechatChatRoomTagRelationDto> queryChatRoomTagBatch(Long businessCustomerId, Set<String> chatRoomIdSet) {
        // Mirrors the account version for chat rooms; the empty list also covers a query with no
        // rows.
        List<WechatChatRoomTagRelationDto> resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(chatRoomIdSet)) {
            return resultList;
        }
        //查询微信群标签关联，同一个标签树只存在一条数据（微信群对应标签树可存在多个标签，取最大流量级别的标签）
        List<WechatChatRoomTagRelationDto> chatRoomGroupRelationList = wechatAccountGroupRelationMapper.queryWechatChatRoomTagRelation(businessCustomerId, chatRoomIdSet);
        if (CollectionUtils.isEmpty(chatRoomGroupRelationList)) {
            return resultList;
        }
        // map<chatRoomId,map<标签ID,流量级别>> key为微信群ID，value为存在流量级别的标签ID和流量级别关系
        Map<String, Map<Long, WechatChatRoomTagRelationDto>> chatRoomId2GroupRelationMap = new HashMap<>();
        // Keeps the highest flow level row per room and tag; for example, room r1 with tag 3 at
        // levels 1 and 4 keeps level 4, and on a tie the first row wins.
        for (WechatChatRoomTagRelationDto groupRelationDto : chatRoomGroupRelationList) {
            String chatRoomId = groupRelationDto.getChatRoomId();
            Long groupId = groupRelationDto.getGroupId();
            // The default map is not stored by getObject; the put after the check adds it to the
            // outer map.
            Map<Long, WechatChatRoomTagRelationDto> groupId2LevelMap = (Map<Long, WechatChatRoomTagRelationDto>) MapUtils.getObject(chatRoomId2GroupRelationMap, chatRoomId, new HashMap<>());
            WechatChatRoomTagRelationDto existRelationDto = (WechatChatRoomTagRelationDto) MapUtils.getObject(groupId2LevelMap, groupId);
            // 同一个分组节点默认只绑定一个流量级别，并且取最大流量级别
            if (existRelationDto == null || groupRelationDto.getFlowLevel() > existRelationDto.getFlowLevel()) {
                groupId2LevelMap.put(groupId, groupRelationDto);
            }
            chatRoomId2GroupRelationMap.put(chatRoomId, groupId2LevelMap);
        }
        if (chatRoomId2GroupRelationMap != null) {
            for (Map.Entry<String, Map<Long, WechatChatRoomTagRelationDto>> entry : chatRoomId2GroupRelationMap.entrySet()) {
                String chatRoomId = entry.getKey();
                Map<Long, WechatChatRoomTagRelationDto> entryValue = entry.getValue();
                if (entry.getValue() != null) {
                    for (Map.Entry<Long, WechatChatRoomTagRelationDto> dtoEntry : entryValue.entrySet()) {
                        Long groupId = dtoEntry.getKey();
                        // A new object per room and tag, so setting the full name later does not
                        // change the mapper's rows.
                        WechatChatRoomTagRelationDto groupRelationDto = new WechatChatRoomTagRelationDto();
                        groupRelationDto.setChatRoomId(chatRoomId);
                        groupRelationDto.setGroupId(groupId);
                        groupRelationDto.setGroupName(dtoEntry.getValue().getGroupName());
                        groupRelationDto.setFlowLevelId(dtoEntry.getValue().getFlowLevelId());
                        groupRelationDto.setFlowLevel(dtoEntry.getValue().getFlowLevel());
                        groupRelationDto.setFlowLevelDesc(dtoEntry.getValue().getFlowLevelDesc());
                        resultList.add(groupRelationDto);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 查询微信群群关联标签(标签全路径)
     *
     * @param businessCustomerId
     * @param chatRoomIdSet
     * @return
     */
    @Override
    public Map<String, List<WechatChatRoomTagRelationDto>> queryChatRoomTagWithFullNameBatch(Long businessCustomerId, Set<String> chatRoomIdSet) {
        Map<String, List<WechatChatRoomTagRelationDto>> resultMap = new HashMap<>();
        if (businessCustomerId == null || CollectionUtils.isEmpty(chatRoomIdSet)) {
            return resultMap;
        }
        List<WechatChatRoomTagRelationDto> wechatChatRoomTagRelationDtoList = queryChatRoomTagBatch(businessCustomerId, chatRoomIdSet);
        if (CollectionUtils.isEmpty(wechatChatRoomTagRelationDtoList)) {
            return resultMap;
        }
        Set<Long> groupIdSet = wechatChatRoomTagRelationDtoList.stream().map(a -> a.getGroupId()).collect(Collectors.toSet());
        Map<Long, List<String>> nodeId2NamesMap = queryTagFullName(businessCustomerId, groupIdSet);
        // Unlike the account method, overwrites groupName on the deduplicated objects themselves
        // instead of copying them into another type.
        for (WechatChatRoomTagRelationDto dto : wechatChatRoomTagRelationDtoList) {
            List<String> names = (List<String>) MapUtils.getObject(nodeId2NamesMap, dto.getGroupId());
            // names may be null when no node matches the tag id; it is passed to buildFullNames
            // unchanged.
            dto.setGroupName(wechatChatRoomGroupCommonService.buildFullNames(names));
        }
        // Rooms with no tags get no key; each list keeps the order of the flattened list.
        resultMap = wechatChatRoomTagRelationDtoList.stream().collect(Collectors.groupingBy(WechatChatRoomTagRelationDto::getChatRoomId));
        return resultMap;
    }

    /**
     * 查询微信群群关联标签
     *
     * @param businessCustomerId
     * @param chatRoomId
     * @return
     */
    @Override
    public List<WechatChatRoomTagRelationDto> queryChatRoomTagWithFullName(Long businessCustomerId, String chatRoomId) {
        List<WechatChatRoomTagRelationDto> resultList = new ArrayList<>();
        if (businessCustomerId == null || StringUtils.isBlank(chatRoomId)) {
            return resultList;
        }
        Set<String> querySet = new HashSet<>();
        querySet.add(chatRoomId);
        Map<String, List<WechatChatRoomTagRelationDto>> chatRoomId2TagListMap = queryChatRoomTagWithFullNameBatch(businessCustomerId, querySet);
        // Falls back to an empty list for a room with no tags.
        resultList = (List<WechatChatRoomTagRelationDto>) MapUtils.getObject(chatRoomId2TagListMap, chatRoomId, new ArrayList<>());
        return resultList;
    }

    /**
     * 查询标签全名称（包括标签树名）
     *
     * @param businessCustomerId
     * @param groupIdSet
     * @return
     */
    private Map<Long, List<String>> queryTagFullName(Long businessCustomerId, Set<Long> groupIdSet) {
        // Returns a new empty map for a null customer id or no tag ids, without touching the login
        // context.
        if (businessCustomerId == null || CollectionUtils.isEmpty(groupIdSet)) {
            return new HashMap<>();
        }
        // Sets the login context's business customer id before getNodes runs, but only when there
        // is no current user or it has no customer id; an existing value stays as it is, even if
        // it differs from the argument.
        if (LoginUtils.getCurrentUser() == null || LoginUtils.getCurrentUser().getBusinessCustomerId() == null) {
            LoginUtils.setCurrentUserBusinessCustomerId(businessCustomerId);
        }
        // Each returned node carries its id and the list of names along its path.
        Set<Node> groupNodes = wechatChatRoomGroupCommonService.getNodes(groupIdSet);
        if (CollectionUtils.isEmpty(groupNodes)) {
            return new HashMap<>();
        }
        // Collectors.toMap throws IllegalStateException if two nodes share an id; tag ids with no
        // node are left out of the map.
        Map<Long, List<String>> nodeId2NamesMap = groupNodes.stream().collect(Collectors.toMap(a -> a.getId(), a -> a.getNames()));
        return nodeId2NamesMap;
    }
}
