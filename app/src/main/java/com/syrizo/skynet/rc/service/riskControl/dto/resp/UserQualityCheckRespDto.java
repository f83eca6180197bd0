/*
 * Holds one user's daily customer-contact and risk metrics as a serializable result row, and
 * Lombok @Data supplies getters, setters, equals, hashCode and toString.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserQualityCheckRespDto implements Serializable {

    private Long userId; //用户Id

    private String userName; //用户名称

    private String deptName; //部门名称

    /**
     * Counts are primitive ints, so any count that is never set reads as 0 rather than null.
     */
    private int newCustomerCount; //今日新增客户数

    private int followNewCustomerCount; //跟进新增客户数

    private int followOldCustomerCount; //跟进老客户数

    private int followCustomerTotalCount; //今日跟进客户总数

    private int effectiveCommunicateTotalCount; //有效沟通客户总数

    private int effectiveCommunicationNewCount; //有效沟通新增客户数

    private int effectiveCommunicationOldCount; //有效沟通老客户数

    /**
     * Rates are kept as preformatted strings that start at "0.0", so a row that is never filled
     * reports a zero rate instead of null.
     */
    private String effectiveCommunicationRate = "0.0"; //有效沟通率

    private int replyTime; //平均回复时长

    private int timeoutUnreplyCount; //超时未回复客户数

    private int delFriendCount; //客户删除好友数

    private int blackFriendCount; //客户拉黑好友数

    private int sendMomentCount; //今日发朋友圈数

    private String applyPassRate = "0.0"; //进群和好友通过率

    private int passiveAddFriendCount; //被动添加好友数

    private int phoneCallCount; //电话通话数

    private int chatRoomChatCount; //今日入群数

    private String chatRoomChatRate = "0.0"; //入群通过率

}
