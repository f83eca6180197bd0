package com.syrizo.skynet.logic.service.riskControl.dto.req;

import java.io.Serializable;

import lombok.Data;

/**
 * 白名单请求
 */
@Data
public class WhiteListReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 白名单内容
     */
    private String content;

    /**
     * 类型，1 到 4；类型 1 和 4 需要 identify
     */
    private Integer type;

    /**
     * 标识
     */
    private String identify;
}
