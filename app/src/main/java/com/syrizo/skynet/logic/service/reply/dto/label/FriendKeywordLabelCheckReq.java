/*
 * Request that carries a set of WeChat ids along with the operator fields inherited from Operator.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import java.util.Set;

import lombok.Data;

@Data
public class FriendKeywordLabelCheckReq extends Operator {

    /**
     * 微信id
     */
    private Set<String> wechatIds;

}
