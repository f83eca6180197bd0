/*
 * Request to switch the friend auto-remark of one wechatId on or off. It carries Operator's fields
 * too, which toString, equals and hashCode include.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 好友自动备注启停请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AutoRemarkFriendToggleReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 微信号id
     */
    private String wechatId;

    /**
     * 是否启用
     */
    private Boolean enabled;
}
