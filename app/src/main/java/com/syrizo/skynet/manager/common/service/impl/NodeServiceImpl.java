/*
 * Finds every descendant of the given organization nodes. It reads all organizations of the
 * current merchant, indexes them as parent id to child ids, and walks that index breadth first in
 * descendants. WechatChatRoomGroupCommonServiceImpl reuses the same walk for group trees.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.service.NodeService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.permission.entity.Organization;
import com.syrizo.skynet.manager.dal.permission.mapper.OrganizationMapper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 组织结构节点服务，每次查询读取商户的全部组织节点
 */
@Service
public class NodeServiceImpl implements NodeService {

    @Autowired
    private OrganizationMapper organizationMapper;

    /**
     * 商户取登录上下文中设置的商户id，没有时取当前用户的商户id；都没有时返回空集合
     */
    @Override
    public Set<Long> getPosterityIds(Set<Long> nodeIds) {
        // The merchant id set in the login context wins over the user's own merchant id, so the
        // order of these two lookups decides which tree is read.
        Long businessCustomerId = LoginUtils.getCurrentUserBusinessCustomerId();
        CurrentUserInfo currentUser = LoginUtils.getCurrentUser();
        if (businessCustomerId == null && currentUser != null) {
            businessCustomerId = currentUser.getBusinessCustomerId();
        }
        // Returns before any database read when there is nothing to search or no merchant to read
        // from.
        if (CollectionUtils.isEmpty(nodeIds) || businessCustomerId == null) {
            return new HashSet<>();
        }
        Map<Long, List<Long>> childrenMap = new HashMap<>();
        for (Organization org : organizationMapper.findAll(businessCustomerId)) {
            // Organizations with a null pid are roots and have no parent entry, but each
            // organization is still listed as a child of its own parent.
            if (org.getPid() != null) {
                childrenMap.computeIfAbsent(org.getPid(), k -> new ArrayList<>()).add(org.getId());
            }
        }
        return descendants(childrenMap, nodeIds);
    }

    /**
     * All descendants of nodeIds (not themselves) in a tree given as parent id -> child ids, breadth first.
     */
    static Set<Long> descendants(Map<Long, List<Long>> childrenMap, Collection<Long> nodeIds) {
        Set<Long> result = new HashSet<>();
        // Start ids are only queued, never added, so they appear in the result only when another
        // start id is their ancestor. With {1:[2,3], 2:[4]} and start {1} the result is {2,3,4};
        // with start {1,2} it is also {2,3,4}.
        Deque<Long> queue = new ArrayDeque<>(nodeIds);
        while (!queue.isEmpty()) {
            List<Long> children = childrenMap.get(queue.poll());
            if (children != null) {
                for (Long child : children) {
                    // Set.add returns false for an id already reached, so each node is queued at
                    // most once; this stops the loop on cyclic pid links and on nodes reached
                    // twice.
                    if (result.add(child)) {
                        queue.add(child);
                    }
                }
            }
        }
        return result;
    }
}
