/*
 * Holds the robot-to-room entries of a join-group card plus a member cap, and validates each
 * entry.
 */
package com.syrizo.skynet.manager.common.dto;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class ReplyJoinGroupCardDto implements Serializable {

    /**
     * 好友列表
     */
    private List<RobotToRoomDto> list;

    /**
     * 群人数上限
     */
    private Integer chatroomMaxMemberCount;

    public void validate() {
        // A null or empty list fails before forEach runs. The chatroomMaxMemberCount field is
        // never checked.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(list), "list is null");
        list.forEach(RobotToRoomDto::validate);
    }
}
