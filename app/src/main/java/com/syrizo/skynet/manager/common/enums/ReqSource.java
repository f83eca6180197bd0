package com.syrizo.skynet.manager.common.enums;

/**
 * 请求来源，请求头或参数 req-source
 */
public enum ReqSource {
    /** 移动端，携带 req-token */
    app
}
