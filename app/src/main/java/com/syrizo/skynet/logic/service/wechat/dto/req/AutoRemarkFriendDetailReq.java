/*
 * Detail request for an auto-remark rule, identified by WeChat account id. Lombok equality
 * compares only that id and ignores the inherited operator fields, while toString includes them.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * (WechatAutoRemarkFriend)请求实体
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class AutoRemarkFriendDetailReq extends Operator {
    private static final long serialVersionUID = 1L;
    /**
    * 微信号id
    */
    private String wechatId;

}
