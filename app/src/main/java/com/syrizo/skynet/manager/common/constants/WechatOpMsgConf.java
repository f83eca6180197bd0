/*
 * Holds fixed Chinese-language remark texts that describe why a WeChat-related operation failed,
 * ranging from account state and sending limits to timeouts and unclassified errors; each is a
 * public static constant to be referenced directly.
 */
package com.syrizo.skynet.manager.common.constants;

public class WechatOpMsgConf {

    /**
     * 微信不在线
     */
    public static final String NOT_ONLINE_FAIL_REMARK = "微信不在线";
    /**
     * 超出每天发送限额
     */
    public static final String EXCEED_LIMIT_FAIL_REMARK = "超出每天发送限额";
    /**
     * 微信号不存在
     */
    public static final String ACCOUNT_NOT_EXISTS_REMARK = "微信号不存在";
    /**
     * 处理超时
     */
    public static final String PROCESS_TIME_OUT_REMARK = "处理超时";
    /**
     * 客户端版本暂不支持该功能
     */
    public static final String NOT_SUPPORT_REMARK = "客户端版本暂不支持该功能";
    /**
     * 微信处理异常
     */
    public static final String WX_ERROR_REMARK = "微信处理异常";
    /**
     * 处理异常,原因未知
     */
    public static final String UNKNOWN_ERROR_REMARK = "处理异常,原因未知";
}
