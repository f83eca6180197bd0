/*
 * Serializable pair linking a chat room id string to a plan id, with value equality over both
 * fields so pairs compare and hash by content. Either field may be null, and null matches only
 * null.
 */
package com.syrizo.skynet.rc.service.common.dto;

import java.io.Serializable;

public class ChatRoomPlanDto implements Serializable {
    private static final long serialVersionUID = 181291237616598122L;

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * going through the accessors.
     */
    String  chatRoomId;
    Long    planId;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setChatRoomId(final String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setPlanId(final Long planId) {
        this.planId = planId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ChatRoomPlanDto)) {
            return false;
        }
        final ChatRoomPlanDto other = (ChatRoomPlanDto) o;
        // The reverse canEqual check keeps equality symmetric: a subclass that narrows canEqual
        // will not equal a plain instance, and a plain instance will not equal it.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$chatRoomId = this.getChatRoomId();
        final Object other$chatRoomId = other.getChatRoomId();
        if (this$chatRoomId == null ? other$chatRoomId != null : !this$chatRoomId.equals(other$chatRoomId)) {
            return false;
        }
        final Object this$planId = this.getPlanId();
        final Object other$planId = other.getPlanId();
        if (this$planId == null ? other$planId != null : !this$planId.equals(other$planId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ChatRoomPlanDto;
    }

    @Override
    public int hashCode() {
        // Nulls fold in as 43; with chatRoomId null and planId 5L, whose Long hash is 5, the
        // result is (1*59+43)*59+5 = 6023.
        final int PRIME = 59;
        int result = 1;
        final Object $chatRoomId = this.getChatRoomId();
        result = result * PRIME + ($chatRoomId == null ? 43 : $chatRoomId.hashCode());
        final Object $planId = this.getPlanId();
        result = result * PRIME + ($planId == null ? 43 : $planId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ChatRoomPlanDto(chatRoomId=" + this.getChatRoomId() + ", planId=" + this.getPlanId() + ")";
    }
}
