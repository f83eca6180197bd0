/*
 * Serializable settings holder that pairs the messages sent automatically when a member is added
 * with a list of category ids and a set of forwarding fields; Lombok generates the accessors,
 * equals, hashCode and toString.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class WechatFissionAddFriendReplyConfig implements Serializable {

    private static final long serialVersionUID = -4023154285542297638L;

    /**
     * 成员被添加时自动发送出去的消息
     */
    private List<CommonMessage> addFriendReplyMessages;

    /**
     * 分类
     */
    private List<Long> categoryTags;

    /**
     * 微信转发入群包含字段
     */
    private ForwardIncludeDto forwardIncludeDto;
}
