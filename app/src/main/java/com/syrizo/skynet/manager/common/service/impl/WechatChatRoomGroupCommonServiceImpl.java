/*
 * Serves a merchant's chat room group (label) tree. Methods that take a user id resolve the
 * merchant from that user's record through UserCommonService. The tree methods call loadGroupMap
 * on every call to read the merchant's non-deleted groups from the login context, then work on
 * that map in memory. buildNode turns a group into a Node carrying its name path from the root by
 * following pid links. Descendant search reuses NodeServiceImpl.descendants, and writes go
 * straight to WechatChatRoomGroupMapper.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.common.dto.resp.Node;
import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.service.UserCommonService;
import com.syrizo.skynet.manager.common.service.WechatChatRoomGroupCommonService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatChatRoomGroupMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

/**
 * 群分组(标签)树公用服务。标签树按商户划分，商户取当前用户的商户id，没有时取登录上下文中设置的商户id。
 * 不做缓存：每次查询读取商户的全部分组。
 */
@Service
public class WechatChatRoomGroupCommonServiceImpl implements WechatChatRoomGroupCommonService {

    private static final Logger log = LoggerFactory.getLogger(WechatChatRoomGroupCommonServiceImpl.class);

    /**
     * 完整名称中各级名称的分隔符
     */
    private static final String NAME_SEPARATOR = "/";

    @Autowired
    private WechatChatRoomGroupMapper wechatChatRoomGroupMapper;

    @Autowired
    private UserCommonService userCommonService;

    @Override
    public List<WechatChatRoomGroup> queryWechatRoomGroupByNodeId(Long nodeId, Long userId) {
        Long businessCustomerId = queryUserBusinessCustomerId(userId);
        if (nodeId == null || businessCustomerId == null) {
            return new ArrayList<>();
        }
        WechatChatRoomGroup record = new WechatChatRoomGroup();
        record.setBusinessCustomerId(businessCustomerId);
        record.setNodeId(nodeId);
        record.setIsDeleted(false);
        return wechatChatRoomGroupMapper.select(record);
    }

    @Override
    public void addWechatChatRoomGroup(WechatChatRoomGroup group) {
        log.info("add wechat chat room group, name={}, pid={}", group.getName(), group.getPid());
        if (group.getIsDeleted() == null) {
            group.setIsDeleted(false);
        }
        wechatChatRoomGroupMapper.insertSelective(group);
    }

    @Override
    public Map<Long, Long> queryGroupNode(Set<Long> groupIds) {
        Map<Long, Long> result = new HashMap<>();
        for (WechatChatRoomGroup group : queryByIds(groupIds)) {
            result.put(group.getId(), group.getNodeId());
        }
        return result;
    }

    @Override
    public Map<Long, Long> queryGroupNonNullNode(Set<Long> groupIds) {
        Map<Long, Long> result = queryGroupNode(groupIds);
        // Removing through the values view deletes the whole entry, so only groups bound to a node
        // remain.
        result.values().removeIf(Objects::isNull);
        return result;
    }

    @Override
    public WechatChatRoomGroup queryGroupById(Long groupId, Long userId) {
        if (groupId == null) {
            return null;
        }
        List<WechatChatRoomGroup> groups = queryGroupByIds(userId, Collections.singleton(groupId));
        return groups.isEmpty() ? null : groups.get(0);
    }

    @Override
    public List<WechatChatRoomGroup> queryGroupByIds(Long userId, Set<Long> groupIds) {
        Long businessCustomerId = queryUserBusinessCustomerId(userId);
        if (businessCustomerId == null) {
            return new ArrayList<>();
        }
        // Objects.equals drops groups whose merchant id is null or differs from the user's. No
        // user merchant returns an empty list before any query.
        return queryByIds(groupIds).stream()
                .filter(a -> Objects.equals(a.getBusinessCustomerId(), businessCustomerId))
                .collect(Collectors.toList());
    }

    @Override
    public void deleteGroupOrgRelation(Long groupId) {
        log.info("delete group org relation, groupId={}", groupId);
        // The lookup by primary key has no merchant or isDeleted check. updateByPrimaryKey writes
        // every column, including the now-null nodeId, which a selective update would skip.
        WechatChatRoomGroup group = groupId == null ? null : wechatChatRoomGroupMapper.selectByPrimaryKey(groupId);
        if (group == null) {
            return;
        }
        group.setNodeId(null);
        wechatChatRoomGroupMapper.updateByPrimaryKey(group);
    }

    @Override
    public Map<Long, Node> getNodeMap() {
        Map<Long, WechatChatRoomGroup> groupMap = loadGroupMap();
        Map<Long, Node> result = new HashMap<>();
        for (Long id : groupMap.keySet()) {
            result.put(id, buildNode(id, groupMap));
        }
        return result;
    }

    @Override
    public Node getNode(Long id) {
        Map<Long, WechatChatRoomGroup> groupMap = loadGroupMap();
        // A null id, or a group that is deleted or belongs to another merchant, yields null.
        return groupMap.containsKey(id) ? buildNode(id, groupMap) : null;
    }

    @Override
    public Set<Node> getNodes(Set<Long> orgIds) {
        Set<Node> result = new HashSet<>();
        if (CollectionUtils.isEmpty(orgIds)) {
            return result;
        }
        Map<Long, WechatChatRoomGroup> groupMap = loadGroupMap();
        for (Long id : orgIds) {
            if (groupMap.containsKey(id)) {
                result.add(buildNode(id, groupMap));
            }
        }
        return result;
    }

    @Override
    public List<Node> children(Long id) {
        Map<Long, WechatChatRoomGroup> groupMap = loadGroupMap();
        List<Node> result = new ArrayList<>();
        for (WechatChatRoomGroup group : groupMap.values()) {
            if (id != null && id.equals(group.getPid()) && !id.equals(group.getId())) {
                result.add(buildNode(group.getId(), groupMap));
            }
        }
        return result;
    }

    /**
     * Node只带id和完整名称，不带下级
     */
    @Override
    public Node getNodeWithoutChildren(Long id) {
        return getNode(id);
    }

    @Override
    public Set<Long> getPosterityIds(Long nodeId) {
        return nodeId == null ? new HashSet<>() : getPosterityIds(Collections.singleton(nodeId));
    }

    @Override
    public Set<Long> getPosterityIds(Collection<Long> nodeIds) {
        Set<Long> result = new HashSet<>();
        if (CollectionUtils.isEmpty(nodeIds)) {
            return result;
        }
        Map<Long, List<Long>> childrenMap = new HashMap<>();
        for (WechatChatRoomGroup group : loadGroupMap().values()) {
            if (group.getPid() != null) {
                childrenMap.computeIfAbsent(group.getPid(), k -> new ArrayList<>()).add(group.getId());
            }
        }
        return NodeServiceImpl.descendants(childrenMap, nodeIds);
    }

    /**
     * 没有缓存，无需清理
     */
    @Override
    public void clearCache() {
    }

    /**
     * 按顺序用"/"拼接各级名称，例如 [标签树, 一级, 二级] 得到 "标签树/一级/二级"；null返回null
     */
    @Override
    public String buildFullNames(List<String> fullNames) {
        return StringUtils.join(fullNames, NAME_SEPARATOR);
    }

    /**
     * 从根节点到id的名称路径
     */
    private Node buildNode(Long id, Map<Long, WechatChatRoomGroup> groupMap) {
        LinkedList<String> names = new LinkedList<>();
        WechatChatRoomGroup group = groupMap.get(id);
        Set<Long> visited = new HashSet<>();
        while (group != null && visited.add(group.getId())) {
            names.addFirst(group.getName());
            group = group.getPid() == null ? null : groupMap.get(group.getPid());
        }
        Node node = new Node();
        node.setId(id);
        node.setNames(names);
        return node;
    }

    /**
     * 当前商户未删除的全部分组
     */
    private Map<Long, WechatChatRoomGroup> loadGroupMap() {
        // Here the user's own merchant id wins over the one set in the login context, the reverse
        // of NodeServiceImpl. With neither, the empty map makes every tree method return empty or
        // null.
        Long businessCustomerId = null;
        CurrentUserInfo currentUser = LoginUtils.getCurrentUser();
        if (currentUser != null) {
            businessCustomerId = currentUser.getBusinessCustomerId();
        }
        if (businessCustomerId == null) {
            businessCustomerId = LoginUtils.getCurrentUserBusinessCustomerId();
        }
        Map<Long, WechatChatRoomGroup> result = new HashMap<>();
        if (businessCustomerId == null) {
            return result;
        }
        WechatChatRoomGroup record = new WechatChatRoomGroup();
        record.setBusinessCustomerId(businessCustomerId);
        record.setIsDeleted(false);
        for (WechatChatRoomGroup group : wechatChatRoomGroupMapper.select(record)) {
            result.put(group.getId(), group);
        }
        return result;
    }

    private List<WechatChatRoomGroup> queryByIds(Collection<Long> groupIds) {
        // An empty or null id set returns at once without running a query, and no merchant filter
        // is applied.
        if (CollectionUtils.isEmpty(groupIds)) {
            return new ArrayList<>();
        }
        Example example = new Example(WechatChatRoomGroup.class);
        example.createCriteria().andIn("id", groupIds).andEqualTo("isDeleted", false);
        return wechatChatRoomGroupMapper.selectByExample(example);
    }

    private Long queryUserBusinessCustomerId(Long userId) {
        // A null user id or an unknown user gives null, which callers treat as "no merchant".
        User user = userId == null ? null : userCommonService.queryUserById(userId);
        return user == null ? null : user.getBusinessCustomerId();
    }
}
