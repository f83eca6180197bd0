/*
 * Holds the fission reply settings used once a task's target is reached: an on/off flag, people
 * and time thresholds, a delayed-audit duration in seconds and the reply messages. The Integer
 * fields are boxed, so an unset value is null, not zero.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 裂变通过好友成功后回复配置--包族外设置
 **/
@Data
public class FissionAccomplishTaskReplyConfig implements Serializable {
    /**
     * A fixed serial version id keeps serialized copies loadable across compatible class changes.
     */
    private static final long serialVersionUID = 3108609419728891089L;

    /**
     * 是否自动应答：1：自动应答，0不自动应答
     */
    private Integer isAutoReply;

    /**
     * 达到条件自动应答人数
     */
    private Integer peopleInterval;
    /**
     * 达到条件自动应答时间间隔
     */
    private Integer intervalTime;
    /**
     * 达标后延时审核时长（s）
     */

    private Integer intervalAuditTime;

    /**
     * 指定达标应答链接
     */
    private List<CommonMessage> replyMessages;

}
