/*
 * Request that names one friend keyword label configuration by ID, with operator details inherited
 * from Operator.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 好友关键词标签ID请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class FriendKeywordLabelIdReqDto extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 标签配置ID
     */
    private Long id;
}
