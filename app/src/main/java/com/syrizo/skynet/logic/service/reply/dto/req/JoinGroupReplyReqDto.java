/*
 * Request DTO for the join-group auto reply. The no-arg constructor passes CHAT_ROOM and
 * JOIN_GROUP_REPLY to LogicReplyDto, and the request carries the target rooms, a minimum and a
 * maximum time interval, and a member interval. The boxed Integer fields stay null when a client
 * leaves them out, and this class places no constraint between the minimum and the maximum.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Collection;

/**
 * 入群回复入参
 *
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class JoinGroupReplyReqDto extends LogicReplyDto {
    private static final long serialVersionUID = 1764950741604780790L;

    public JoinGroupReplyReqDto() {
        super(AutoReplyRelationType.CHAT_ROOM, AutoReplyType.JOIN_GROUP_REPLY);
    }
    /**
     * 聊天群列表
     */
    private Collection<RobotToRoomDto> chatRooms;

    /**
     * 最小时间间隔
     */
    private Integer timeIntervalMin;
    /**
     * 最大时间间隔
     */
    private Integer timeIntervalMax;
    /**
     * 可以邀请的最大成员
     */
    private Integer memberInterval;
}
