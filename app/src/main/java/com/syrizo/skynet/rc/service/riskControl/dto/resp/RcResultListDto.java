/*
 * Serializable row of a risk-control result list: the chat room and message concerned, the account
 * dealt with, the action taken and its outcome, plus undo and blacklist state.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class RcResultListDto implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Long id;

    private RcLogPlanDto rcPlan;

    private String chatroomId;

    private String chatroomOwner;

    private String chatRoomNickName;

    private String msgSvrId;

    private String msg;

    private String dealWechatId;

    private String dealAlias;

    private String dealNickname;

    private String reason;

    private Integer dealType;

    private Integer dealStatus;

    private Date dealTime;

    /**
     * Integer flag kept apart from the undo object, so it may be null.
     */
    private Integer isUndo;

    private RcUndoDto undo;

    private Integer enableBlackList;

    private Integer blackListStatus;
}
