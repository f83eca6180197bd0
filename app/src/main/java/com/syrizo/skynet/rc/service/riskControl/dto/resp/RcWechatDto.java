/*
 * Serializable response type for risk control wechat data, with no fields declared.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 风控微信信息
 */
@Data
public class RcWechatDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
