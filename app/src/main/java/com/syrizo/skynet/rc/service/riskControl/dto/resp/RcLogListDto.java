/*
 * Holds one log entry as a serializable response object, with the plan, chatroom, owner, member
 * and undo details nested as their own DTOs beside flat message and handling fields; Lombok @Data
 * supplies accessors, equals, hashCode and toString.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class RcLogListDto implements Serializable {

    /**
     * Fixed serialization version; each nested DTO type must also be Serializable, or serializing
     * an instance fails.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private RcLogPlanDto rcPlan;
    private RcChatroomDto chatroom;
    private RcWechatAccountDto chatroomOwner;
    private RcWechatDto chatroomMember;
    private String msgSvrId;
    private String msg;
    private String reason;
    private Integer dealType;
    private Integer dealStatus;
    private Date dealTime;
    private Integer isUndo;
    private RcUndoDto undo;
    private Integer enableBlackList;
    private Integer blackListStatus;
}
