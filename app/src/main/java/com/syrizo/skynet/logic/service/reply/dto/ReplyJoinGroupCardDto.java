/*
 * Holds join-group card settings: a deprecated list of plain chat room ids, a list of
 * robot-to-room entries and a maximum member count. Equality, hash code and string form all cover
 * the three fields, including the deprecated one, so two cards that differ only in chatroomIds are
 * unequal.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.util.List;

public class ReplyJoinGroupCardDto {
    /**
     * 入群规则
     * @deprecated 删除该字段
     */
    @Deprecated
    private List<String> chatroomIds;
    /**
     * 入群规则
     */
    private List<RobotToRoomDto> list;
    /**
     * 入群规则
     */
    private Integer chatroomMaxMemberCount;

    /**
     * Still read by equals, hashCode and toString, so the deprecated field keeps affecting
     * comparisons.
     */
    @Deprecated
    public List<String> getChatroomIds() {
        return chatroomIds;
    }

    public List<RobotToRoomDto> getList() {
        return list;
    }

    public Integer getChatroomMaxMemberCount() {
        return chatroomMaxMemberCount;
    }

    @Deprecated
    public void setChatroomIds(final List<String> chatroomIds) {
        this.chatroomIds = chatroomIds;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setList(final List<RobotToRoomDto> list) {
        this.list = list;
    }

    public void setChatroomMaxMemberCount(final Integer chatroomMaxMemberCount) {
        this.chatroomMaxMemberCount = chatroomMaxMemberCount;
    }
    
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ReplyJoinGroupCardDto)) return false;
        final ReplyJoinGroupCardDto other = (ReplyJoinGroupCardDto) o;
        // Asks the other object whether it accepts this one, so a subclass overriding canEqual
        // keeps equals symmetric; nulls on both sides count as equal below.
        if (!other.canEqual((Object) this)) return false;
        final Object this$chatroomIds = this.getChatroomIds();
        final Object other$chatroomIds = other.getChatroomIds();
        if (this$chatroomIds == null ? other$chatroomIds != null : !this$chatroomIds.equals(other$chatroomIds))
            return false;
        final Object this$list = this.getList();
        final Object other$list = other.getList();
        if (this$list == null ? other$list != null : !this$list.equals(other$list)) return false;
        final Object this$chatroomMaxMemberCount = this.getChatroomMaxMemberCount();
        final Object other$chatroomMaxMemberCount = other.getChatroomMaxMemberCount();
        if (this$chatroomMaxMemberCount == null ? other$chatroomMaxMemberCount != null : !this$chatroomMaxMemberCount.equals(other$chatroomMaxMemberCount))
            return false;
        return true;
    }
    
    /**
     * A subclass adding fields should override this together with equals and hashCode to return
     * instanceof its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ReplyJoinGroupCardDto;
    }
    
    /**
     * Folds each field with multiplier 59, using 43 for a null field; with all three fields null
     * the result is ((1*59+43)*59+43)*59+43 = 357642.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $chatroomIds = this.getChatroomIds();
        result = result * PRIME + ($chatroomIds == null ? 43 : $chatroomIds.hashCode());
        final Object $list = this.getList();
        result = result * PRIME + ($list == null ? 43 : $list.hashCode());
        final Object $chatroomMaxMemberCount = this.getChatroomMaxMemberCount();
        result = result * PRIME + ($chatroomMaxMemberCount == null ? 43 : $chatroomMaxMemberCount.hashCode());
        return result;
    }
    
    /**
     * Lists are printed through their own toString, so entries appear as RobotToRoomDto renders
     * them.
     */
    public String toString() {
        return "ReplyJoinGroupCardDto(chatroomIds=" + this.getChatroomIds() + ", list=" + this.getList() + ", chatroomMaxMemberCount=" + this.getChatroomMaxMemberCount() + ")";
    }
}
