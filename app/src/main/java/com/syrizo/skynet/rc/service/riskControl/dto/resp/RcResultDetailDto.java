/*
 * Holds a flat, serializable view of one result detail, with the handled account, chatroom, owner
 * and plan stored as plain fields rather than as nested objects.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

@Data
public class RcResultDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * Refers to the parent result only by id, not by object reference.
     */
    private Long rcResultId;

    private String dealWechatId;

    private String dealNickName;

    private String dealAlias;

    private String chatroomId;

    private String chatRoomNickName;

    private String chatRoomAvatar;

    private Integer dealType;

    private Integer status;

    private String failReason;

    private Integer enableRetry;

    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean online;

    private String ownerWechatId;

    private String ownerAlias;

    private String ownerNickName;

    private Integer ownerType;

    private String rcPlanName;

    private String rcPlanCode;

}
