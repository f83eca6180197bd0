/*
 * Lombok response row for one add-friend record: the bound user, the robot and friend identities
 * and icons, a type, and the add time.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

import java.util.Date;

@Data
public class StatisticAddFriendRespDto {

    private Long id;

    private String bindUserName;

    private String bindUserNickName;

    private String robotWechatId;

    private String robotAlias;

    private String robotNickName;

    private String robotIconUrl;

    private String friendWechatId;

    private String friendAlias;

    private String friendNickName;

    private String friendRemark;

    private String friendIconUrl;

    private Integer type;

    /**
     * Stored apart from type; nothing here derives it from type or checks that the two agree.
     */
    private String typeStr;

    private Date addFriendTime;
}
