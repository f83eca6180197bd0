/*
 * Request payload for a join-group auto reply bound to a fission plan, where callers set only the
 * plan id.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.dto.ReplyManipulateReqDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FissionJoinGroupManipulateReqDto extends ReplyManipulateReqDto {

    private static final long serialVersionUID = 1016261199956986070L;

    /**
     * 裂变计划ID
     */
    private Long fissionPlanId;

    /**
     * The no-argument constructor fixes both enum values in the parent, so every instance is a
     * fission-plan join-group reply.
     */
    public FissionJoinGroupManipulateReqDto() {
        super(AutoReplyRelationType.FISSION_PLAN, AutoReplyType.JOIN_GROUP_REPLY);
    }
}
