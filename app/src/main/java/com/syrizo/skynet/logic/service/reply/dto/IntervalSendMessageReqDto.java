/*
 * Carries the parameters of an interval message send: robot, room and member WeChat identifiers,
 * the message, send time, member interval, related plan and category ids, and status fields.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class IntervalSendMessageReqDto {
    // 回复类型
    private Integer replyType;
    // 兼容多种类型
    private List<Integer> replyTypeList = Collections.emptyList();
    //机器人微信
    private String wechatId;
    //微信群名
    private String wechatRoomName;
    //好友微信id
    private String memberWechatId;
    //消息
    private String message;
    //发送时间
    private Date sendTime;
    //间隔
    private Integer memberInterval;
    //裂变类目id
    private Long fissionCategoryId;
    //裂变计划id
    private Long fissionPlanId;
    //引流计划id
    private Long drainagePlanId;

    private Integer type;
    private Integer status;

    private List<Long> categoryTags;

    private Long levelId;
    //审核时间
    private Integer intervalAuditTime;

    private Date createTime;

}
