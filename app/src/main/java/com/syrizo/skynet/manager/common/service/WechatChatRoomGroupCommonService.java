/*
 * Declares operations on chat room groups and on an organization node tree. The group methods find
 * groups by node or by id, add a group, and read or delete a group's link to an organization node.
 * The node methods serve a map of all nodes, single nodes with or without children, child lists
 * and descendant ids, and also declare clearCache and joining of full names.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.common.dto.resp.Node;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface WechatChatRoomGroupCommonService {


    /**
     * 根据node值查询分类
     */
    List<WechatChatRoomGroup> queryWechatRoomGroupByNodeId(Long nodeId,Long userId);


    /**
     * 保存分类
     */
    void addWechatChatRoomGroup(WechatChatRoomGroup group);
    /**
    * @Description 查询群分组绑定的组织节点
    **/
    Map<Long,Long> queryGroupNode(Set<Long> groupIds);
    /**
    * @Description 查询群分组绑定的组织节点不为空
    **/
    Map<Long,Long> queryGroupNonNullNode(Set<Long> groupIds);

    /**
     * Looking up a single group needs the user id as well as the group id.
     */
    WechatChatRoomGroup queryGroupById(Long groupId,Long userId);

    /**
     * 根据groupId查询分类
     */
    List<WechatChatRoomGroup> queryGroupByIds(Long userId,Set<Long> groupIds);
    void deleteGroupOrgRelation(Long groupId);

    Map<Long, Node> getNodeMap();

    Node getNode(Long id);

    Set<Node> getNodes(Set<Long> orgIds);

    List<Node> children(Long id);

    Node getNodeWithoutChildren(Long id);

    /**
     * Descendant lookup has two overloads, one for a single node id and one for a collection of
     * node ids.
     */
    Set<Long> getPosterityIds(Long nodeId);

    Set<Long> getPosterityIds(Collection<Long> nodeIds);

    void clearCache();


    // 拼接多个节点的完整名称
    String buildFullNames(List<String> fullNames);

}
