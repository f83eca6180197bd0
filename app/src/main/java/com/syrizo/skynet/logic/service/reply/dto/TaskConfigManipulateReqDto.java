/*
 * Request for creating or changing a fission plan's received-task auto-reply. It adds crowd
 * spacing, interval, audit time and auto-approve settings to the reply fields inherited from
 * LogicReplyDto.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set, equals and hashCode also compare the inherited LogicReplyDto fields, not
 * just those declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskConfigManipulateReqDto extends LogicReplyDto {

    private static final long serialVersionUID = -8369740903865397800L;

    /**
     * 人群间隔 个
     */
    private Integer peopleInterval;

    /**
     * 间隔时间 分
     */
    private Integer intervalTime;

    /**
     * 审核时间 时
     */
    private Integer auditTime;

    /**
     * 是否自动通过
     */
    private Boolean isAutoReply;

    private Long fissionPlanId;

    public TaskConfigManipulateReqDto() {
        // Each new instance gets its relation type and reply type from the parent constructor, so
        // callers never set them.
        super(AutoReplyRelationType.FISSION_PLAN, AutoReplyType.FISSION_RECEIVED_TASK_REPLY);
    }
}
