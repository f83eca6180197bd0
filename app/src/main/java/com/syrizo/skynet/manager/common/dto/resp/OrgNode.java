/*
 * Organisation tree node with a parent id and a child list. buildPartOrgNodeTrees rebuilds, from a
 * flat list, the single branch that runs from the top down to one node, keeping that node's whole
 * subtree.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 组织结构节点
 */
@Data
public class OrgNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long pid;
    private String symbol;
    /** 子节点 */
    private List<OrgNode> children = new ArrayList<>();

    /**
     * 构造从根节点到nodeId的部分树：路径上的祖先只保留通往nodeId的子节点，nodeId保留其全部下级。
     * nodeId不在nodes中时返回空列表。
     */
    public static List<OrgNode> buildPartOrgNodeTrees(List<OrgNode> nodes, Long nodeId) {
        List<OrgNode> result = new ArrayList<>();
        if (nodes == null || nodeId == null) {
            return result;
        }
        Map<Long, OrgNode> nodeMap = new LinkedHashMap<>();
        for (OrgNode node : nodes) {
            // Resets the children of the caller's node objects, so earlier links are lost. With
            // duplicate ids, the last node wins the map.
            node.setChildren(new ArrayList<>());
            nodeMap.put(node.getId(), node);
        }
        OrgNode target = nodeMap.get(nodeId);
        if (target == null) {
            return result;
        }
        // 挂载nodeId的全部下级
        for (OrgNode node : nodes) {
            OrgNode parent = nodeMap.get(node.getPid());
            // Every node is linked to its parent, not only nodeId's descendants. The self-check
            // skips a node whose pid is its own id.
            if (parent != null && parent != node) {
                parent.getChildren().add(node);
            }
        }
        // 向上追溯，祖先节点只保留路径上的子节点
        OrgNode current = target;
        OrgNode parent = nodeMap.get(current.getPid());
        // steps caps the upward walk at the list size, so a cycle of parent ids cannot loop
        // forever. Meeting target again also stops it.
        int steps = nodes.size();
        while (parent != null && parent != target && steps-- > 0) {
            // Replacing an ancestor's children with the path child alone prunes its siblings. For
            // root 1 with children 2 and 3, and 4 under 2, nodeId 4 yields 1, 2, 4 with 3 dropped.
            parent.setChildren(new ArrayList<>());
            parent.getChildren().add(current);
            current = parent;
            parent = nodeMap.get(current.getPid());
        }
        // current is the last node reached, normally the one whose pid matches no node in the
        // list. The result always holds exactly one entry here.
        result.add(current);
        return result;
    }
}
