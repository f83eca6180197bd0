/*
 * A WechatMessage plus wechatMessageId. Only @Getter and @Setter are used, so equals and hashCode
 * come from WechatMessage's @Data and ignore wechatMessageId.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatMessage;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息明细, 由消息文档转换, 消息ID取自requestId
 */
@Getter
@Setter
public class WechatMessageDetailDto extends WechatMessage {

    private static final long serialVersionUID = 1L;

    private String wechatMessageId;
}
