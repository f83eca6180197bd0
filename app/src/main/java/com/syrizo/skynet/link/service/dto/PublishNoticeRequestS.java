/*
 * Asks for an announcement to be posted to one target group, tied to a task by its id, type and
 * send time.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;
import com.syrizo.skynet.link.service.common.LinkOpType;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Declares no validation override, so targetRoom and notice are not checked by this class.
 */
@NoArgsConstructor
@Data
public class PublishNoticeRequestS extends BaseRequest implements Serializable {

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 任务类型
     */
    private LinkOpType taskType;

    /**
     * 任务发送时间
     */
    private Date taskSendDate;
    /**
     * 目标群号
     */
    private String targetRoom;
    /**
     * 公告
     */
    private String notice;
}
