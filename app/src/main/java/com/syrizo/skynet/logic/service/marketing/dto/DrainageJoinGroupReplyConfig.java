/*
 * Holds the drainage join-group reply settings: an on/off flag, a range in seconds bounded by
 * timeIntervalMin and timeIntervalMax, a member-count interval, the sending WeChat id and the
 * messages to send. Lombok @Data supplies the accessors; the fields are boxed, so an unset value
 * stays null rather than zero.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 获客加群回复--包族外设置
 **/
@Data
public class DrainageJoinGroupReplyConfig implements Serializable {
    /**
     * An explicit serial version keeps Java deserialization of stored instances working when the
     * class gains compatible fields.
     */
    private static final long serialVersionUID = 1304933483060629852L;

    /**
     * 是否自动应答：1：自动应答，0不自动应答
     */
    private Integer isAutoReply;

    /**
     * 自动应答时间间隔起始（s）
     */
    private Integer timeIntervalMin;
    /**
     * 自动应答时间间隔结束（s）
     */
    private Integer timeIntervalMax;

    /**
     * 自动应答人数间隔（个）
     */
    private Integer memberInterval;

    /**
     * 微信号id
     */
    private String wechatId;

    /**
     * 拉群语
     */
    private List<CommonMessage> joinGroupReplyMessages;
}
