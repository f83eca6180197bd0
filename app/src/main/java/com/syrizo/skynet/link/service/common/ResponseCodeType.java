/*
 * Enumerates result codes, each with a short message and a Chinese description, and sorts codes
 * into an Android side and a link side. getInstance looks a code up in MAP and falls back to
 * UNKNOWN. AndroidCodeMap holds only AndroidProcessError (102), and LinkCodeMap holds every other
 * constant, including UNKNOWN.
 */
package com.syrizo.skynet.link.service.common;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public enum ResponseCodeType {
    UNKNOWN(-1, "unknown", "未知code"),
    SUCCESS(0, "success", "成功"),
    AndroidProcessError(102, "androidProcessError", "移动端处理异常"),
    WechatOffline(400, "Offline", "微信号不在线"),
    RequestParamNotInvalid(401, "RequestParamNotInvalid", "参数校验异常"),
    ThresholdExceeded(430, "Threshold Exceeded", "额度超限"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error", "内部服务器错误"),
    ConcurrentModify(511, "ConcurrentModify", "并发修改,请稍后再试"),
    BatchPushConcurrentModify(512, "BatchPushConcurrentModify", "消息群发并发修改,请等待上一个修改完成后再继续"),
    WechatRequestFrequenly(513, "wechatRequestFrequenly", "微信请求过于频繁"),
    SendTimeOver24(514, "SendTimeOver24", "不在运营时间段内"),
    CANCEL(515, "CANCEL", "取消"),
    /**
     * Codes are not in ascending order; 2000 sits between 515 and 516.
     */
    REQUEST_TIMEOUT(2000, "REQUEST_TIMEOUT", "响应超时"),
    UnKnown_CMD(516, "unknownCMD", "未知cmd"),
    EXPIRE(517, "expire", "超过终止时间"),
    ;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }

    int code;
    String msg;
    String desc;

    ResponseCodeType(int code, String msg, String desc) {
        this.code = code;
        this.msg = msg;
        this.desc = desc;
    }

    /**
     * toMap throws IllegalStateException on a duplicate code, so each code must be unique for the
     * class to initialize.
     */
    final static Map<Integer, ResponseCodeType> MAP = Arrays.stream(ResponseCodeType.values()).collect(Collectors.toMap(ResponseCodeType::getCode, item -> item));
    final static Map<Integer, ResponseCodeType> AndroidCodeMap = Maps.newHashMap();

    static {
        AndroidCodeMap.put(AndroidProcessError.code, AndroidProcessError);
    }

    /**
     * Static initializers run in text order, so this filter sees AndroidCodeMap only after the
     * static block above has filled it; moving this line above that block would make every code
     * count as a link code.
     */
    final static Map<Integer, ResponseCodeType> LinkCodeMap = Arrays.stream(ResponseCodeType.values()).filter(item -> !AndroidCodeMap.containsKey(item.getCode())).collect(Collectors.toMap(ResponseCodeType::getCode, item -> item));

    public static ResponseCodeType getInstance(int code) {
        // For example, getInstance(999) returns UNKNOWN, and getInstance(-1) also returns UNKNOWN
        // through its own entry.
        return MAP.getOrDefault(code, UNKNOWN);
    }

    /**
     * Only 102 returns true; any other code, known or not, returns false.
     */
    public static boolean isAndroid(int code) {
        if (AndroidCodeMap.containsKey(code)) {
            return true;
        }
        return false;
    }

    /**
     * isLink(-1) is true because UNKNOWN is in LinkCodeMap, isLink(102) is false, and an unlisted
     * code such as 999 is false.
     */
    public static boolean isLink(int code) {
        if (LinkCodeMap.containsKey(code)) {
            return true;
        }
        return false;
    }
}
