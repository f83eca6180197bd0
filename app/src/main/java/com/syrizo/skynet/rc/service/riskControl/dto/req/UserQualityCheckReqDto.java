/*
 * Holds the counts and timestamps for one user's quality check against one customer contact,
 * covering friend adds, deletes, blocks, messages, replies, calls and moments. Lombok @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class UserQualityCheckReqDto implements Serializable {
    private Long bizId;
    private Date createDate;
    private Long userId;
    /**
     * Both WeChat id fields start as empty strings rather than null, so they stay non-null unless
     * a setter passes null.
     */
    private String wechatId = "";
    private String customerWechatId = "";
    private Date addFriendTime; //首次微信加为好友时间
    private int isNewCustomer;

    private int passiveAddFriendCount;
    private int applyAddFriendCount;
    private int initiativeAddFriendCount;

    private Date deleteFriendTime;
    private Date blackFriendTime;
    private int sendMsgCount;
    private int receivedMsgCount;
    private int timeoutUnreplyCount;
    private int replyCount;
    private int replyDuration;
    private int phoneCallCount;
    private int sendMomentCount;
}
