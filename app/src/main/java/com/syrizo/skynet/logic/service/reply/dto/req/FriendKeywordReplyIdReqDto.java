/*
 * Request that names one friend keyword reply by ID, with operator details inherited from
 * Operator.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 好友关键词回复ID请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class FriendKeywordReplyIdReqDto extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 回复ID
     */
    private Long id;
}
