/*
 * Request payload for a join-group auto reply bound to chat rooms, where callers supply the rooms
 * as RobotToRoomDto entries.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.dto.ReplyManipulateReqDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates equals, hashCode and toString that also cover the parent's fields along with
 * chatRooms.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class JoinGroupManipulateReqDto extends ReplyManipulateReqDto {

    private static final long serialVersionUID = 1764950741604780790L;

    /**
     * 群
     */
    private Collection<RobotToRoomDto> chatRooms;

    /**
     * The relation type here is CHAT_ROOM rather than FISSION_PLAN, and the reply type is the same
     * JOIN_GROUP_REPLY.
     */
    public JoinGroupManipulateReqDto() {
        super(AutoReplyRelationType.CHAT_ROOM, AutoReplyType.JOIN_GROUP_REPLY);
    }
}
