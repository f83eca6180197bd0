/*
 * Pairs one WeChat account with its auto-remark content and the updating operator, forming one
 * item of an auto-remark response; Lombok generates accessors and equality.
 */
package com.syrizo.skynet.logic.service.wechat.dto.resp;

import com.syrizo.skynet.logic.service.common.dto.resp.OperatorResp;
import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;

import java.io.Serializable;

import lombok.Data;

@Data
public class AutoRemarkFriendDetailRespDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 微信
     */
    private WechatResp wechat;

    private AutoRemarkFriendResp content;

    /**
     * 操作人
     */
    private OperatorResp updator;
}
