/*
 * Message count per conversation, with the time of its latest message; serializable with a fixed
 * serialVersionUID of 1.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会话消息数
 */
@Data
public class TalkerMsgCountDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String talkerId;

    private Integer count;

    private Date lastMsgSendTime;
}
