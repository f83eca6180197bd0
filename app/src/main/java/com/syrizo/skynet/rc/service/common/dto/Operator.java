/*
 * Serializable record of who is acting: operator id, owning business customer id, current node,
 * the node ids the operator may hold, the user ids manageable under the selected business
 * customer, and the selected role id. Values are set one by one through setters and read back
 * through getters. equals and hashCode span all six fields, so two Operator objects match only
 * when every field matches, with null matching only null. The two collections are held by
 * reference, which ties an Operator's equality and hash to whatever later happens to those
 * collections.
 */
package com.syrizo.skynet.rc.service.common.dto;

import java.io.Serializable;
import java.util.Collection;

public class Operator  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 操作者id
     */
    private Long operatorId;
    /**
     * 操作者所属商家id
     */
    private Long businessCustomerId;
    /**
     * 操作者所在节点id
     */
    private Long nodeId;

    /**
     * 操作者可拥有的节点id
     */
    private Collection<Long> nodeIds;
    /**
     * 当前选中的商家可管理的用户id
     */
    private Collection<Long> userIds;
    /**
     * 当前选中角色id
     */
    private Long curRoleId;

    public Long getOperatorId() {
        return operatorId;
    }

    public Long getBusinessCustomerId() {
        return businessCustomerId;
    }

    public Long getNodeId() {
        return nodeId;
    }

    /**
     * Returns the stored collection itself, not a copy, so changes made through it alter this
     * object's equals and hashCode results.
     */
    public Collection<Long> getNodeIds() {
        return nodeIds;
    }

    public Collection<Long> getUserIds() {
        return userIds;
    }

    public Long getCurRoleId() {
        return curRoleId;
    }

    public void setOperatorId(final Long operatorId) {
        this.operatorId = operatorId;
    }

    public void setBusinessCustomerId(final Long businessCustomerId) {
        this.businessCustomerId = businessCustomerId;
    }

    public void setNodeId(final Long nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Stores the caller's collection as given; changing it afterward changes this Operator, so do
     * not mutate it while the object is a key in a hash-based map or set.
     */
    public void setNodeIds(final Collection<Long> nodeIds) {
        this.nodeIds = nodeIds;
    }

    public void setUserIds(final Collection<Long> userIds) {
        this.userIds = userIds;
    }

    public void setCurRoleId(final Long curRoleId) {
        this.curRoleId = curRoleId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Operator)) {
            return false;
        }
        final Operator other = (Operator) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$operatorId = this.getOperatorId();
        final Object other$operatorId = other.getOperatorId();
        if (this$operatorId == null ? other$operatorId != null : !this$operatorId.equals(other$operatorId)) {
            return false;
        }
        final Object this$businessCustomerId = this.getBusinessCustomerId();
        final Object other$businessCustomerId = other.getBusinessCustomerId();
        if (this$businessCustomerId == null ? other$businessCustomerId != null
            : !this$businessCustomerId.equals(other$businessCustomerId)) {
            return false;
        }
        final Object this$nodeId = this.getNodeId();
        final Object other$nodeId = other.getNodeId();
        if (this$nodeId == null ? other$nodeId != null : !this$nodeId.equals(other$nodeId)) {
            return false;
        }
        final Object this$nodeIds = this.getNodeIds();
        final Object other$nodeIds = other.getNodeIds();
        // Collection equality follows the stored implementation: a List equals only another List
        // with the same elements in the same order, and a Set equals only a Set. The same ids held
        // in different collection types therefore make two Operators unequal.
        if (this$nodeIds == null ? other$nodeIds != null : !this$nodeIds.equals(other$nodeIds)) {
            return false;
        }
        final Object this$userIds = this.getUserIds();
        final Object other$userIds = other.getUserIds();
        if (this$userIds == null ? other$userIds != null : !this$userIds.equals(other$userIds)) {
            return false;
        }
        final Object this$curRoleId = this.getCurRoleId();
        final Object other$curRoleId = other.getCurRoleId();
        if (this$curRoleId == null ? other$curRoleId != null : !this$curRoleId.equals(other$curRoleId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Operator;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result*59 plus its hash, or plus 43 when null, in declaration
        // order, so swapping two field values changes the result; int overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        final Object $operatorId = this.getOperatorId();
        result = result * PRIME + ($operatorId == null ? 43 : $operatorId.hashCode());
        final Object $businessCustomerId = this.getBusinessCustomerId();
        result = result * PRIME + ($businessCustomerId == null ? 43 : $businessCustomerId.hashCode());
        final Object $nodeId = this.getNodeId();
        result = result * PRIME + ($nodeId == null ? 43 : $nodeId.hashCode());
        final Object $nodeIds = this.getNodeIds();
        result = result * PRIME + ($nodeIds == null ? 43 : $nodeIds.hashCode());
        final Object $userIds = this.getUserIds();
        result = result * PRIME + ($userIds == null ? 43 : $userIds.hashCode());
        final Object $curRoleId = this.getCurRoleId();
        result = result * PRIME + ($curRoleId == null ? 43 : $curRoleId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints both collections through their own toString, so large node or user id sets
        // produce long output.
        return "Operator(operatorId=" + this.getOperatorId() + ", businessCustomerId="
            + this.getBusinessCustomerId() + ", nodeId=" + this.getNodeId() + ", nodeIds=" + this.getNodeIds()
            + ", userIds=" + this.getUserIds() + ", curRoleId=" + this.getCurRoleId() + ")";
    }
}
