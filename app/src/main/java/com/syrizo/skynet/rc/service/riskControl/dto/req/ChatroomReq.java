/*
 * Request that adds one chatroom id to the inherited operator fields; equals and hashCode also
 * compare the parent's fields.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.syrizo.skynet.rc.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName: ChatroomReq
 * @Description: 群组相关操作
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ChatroomReq extends Operator {

    private static final long serialVersionUID = 1L;
    /** 微信群ID */
    private String chatroomId;

}
