/*
 * Serializable request type for robot-owned chat room counts, with no fields beyond
 * serialVersionUID.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 机器人群主群数量
 */
@Data
public class RobotOwnerChatRoomCountReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
