/*
 * Describes one group chat row in the risk-control group list, with its owner's details and two
 * system flags. Lombok @Data supplies its accessors and equality.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 风控群列表信息
 */
@Data
public class RcChatroomInfoDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 群id
     */
    private String chatroomId;

    /**
     * 群名称
     */
    private String nickname;

    /**
     * 群头像
     */
    private String avatar;

    /**
     * 群人数
     */
    private Integer memberCount;

    /**
     * 群主微信号
     */
    private String ownerWechatId;

    /**
     * 群主微号
     */
    private String ownerAlias;

    /**
     * 群主昵称
     */
    private String ownerNickName;

    /**
     * 是否系统群
     */
    private Boolean isSystemChatRoom;

    /**
     * 是否有系统标签
     */
    private Boolean hasSystemTag;
}
