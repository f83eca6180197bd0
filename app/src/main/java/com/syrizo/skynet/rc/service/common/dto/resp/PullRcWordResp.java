/*
 * Serializable response carrying the outcome of a word pull: a list of ChatRoomPlanDto entries
 * pairing chat room ids with plan ids, a list of PlanWordItem entries holding each plan's version,
 * flag and words, and a default plan id. equals and hashCode reach through the lists into those
 * element types, so comparing two responses compares every pair and every word.
 */
package com.syrizo.skynet.rc.service.common.dto.resp;

import com.syrizo.skynet.rc.service.common.dto.ChatRoomPlanDto;
import com.syrizo.skynet.rc.service.common.dto.PlanWordItem;

import java.io.Serializable;
import java.util.List;

public class PullRcWordResp implements Serializable {
    private static final long serialVersionUID = -759904017484336531L;

    /**
     * Nothing here checks that each planId in these pairs, or defaultPlanId, appears in planList,
     * nor that a chat room id appears only once.
     */
    List<ChatRoomPlanDto> chatRoomId2PlanId;
    List<PlanWordItem>    planList;
    Long                  defaultPlanId;

    public List<ChatRoomPlanDto> getChatRoomId2PlanId() {
        return chatRoomId2PlanId;
    }

    public List<PlanWordItem> getPlanList() {
        return planList;
    }

    public Long getDefaultPlanId() {
        return defaultPlanId;
    }

    public void setChatRoomId2PlanId(final List<ChatRoomPlanDto> chatRoomId2PlanId) {
        this.chatRoomId2PlanId = chatRoomId2PlanId;
    }

    public void setPlanList(final List<PlanWordItem> planList) {
        this.planList = planList;
    }

    public void setDefaultPlanId(final Long defaultPlanId) {
        this.defaultPlanId = defaultPlanId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PullRcWordResp)) {
            return false;
        }
        final PullRcWordResp other = (PullRcWordResp) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$chatRoomId2PlanId = this.getChatRoomId2PlanId();
        final Object other$chatRoomId2PlanId = other.getChatRoomId2PlanId();
        // List.equals compares element by element, in order, via ChatRoomPlanDto.equals, so the
        // same pairs in another order make two responses unequal.
        if (this$chatRoomId2PlanId == null ? other$chatRoomId2PlanId != null
            : !this$chatRoomId2PlanId.equals(other$chatRoomId2PlanId)) {
            return false;
        }
        final Object this$planList = this.getPlanList();
        final Object other$planList = other.getPlanList();
        if (this$planList == null ? other$planList != null : !this$planList.equals(other$planList)) {
            return false;
        }
        final Object this$defaultPlanId = this.getDefaultPlanId();
        final Object other$defaultPlanId = other.getDefaultPlanId();
        if (this$defaultPlanId == null ? other$defaultPlanId != null
            : !this$defaultPlanId.equals(other$defaultPlanId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PullRcWordResp;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $chatRoomId2PlanId = this.getChatRoomId2PlanId();
        // List hashes are built from element hashCodes, so this value changes if any pair or plan
        // item inside the lists is modified.
        result = result * PRIME + ($chatRoomId2PlanId == null ? 43 : $chatRoomId2PlanId.hashCode());
        final Object $planList = this.getPlanList();
        result = result * PRIME + ($planList == null ? 43 : $planList.hashCode());
        final Object $defaultPlanId = this.getDefaultPlanId();
        result = result * PRIME + ($defaultPlanId == null ? 43 : $defaultPlanId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nests the element toString output, so the text includes every word of every plan and
        // grows with the lists.
        return "PullRcWordResp(chatRoomId2PlanId=" + this.getChatRoomId2PlanId() + ", planList="
            + this.getPlanList() + ", defaultPlanId=" + this.getDefaultPlanId() + ")";
    }
}
