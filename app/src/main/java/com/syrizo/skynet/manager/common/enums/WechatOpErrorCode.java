/*
 * Maps operation error codes to messages: -1 for a generic failure and 400 when the WeChat account
 * is offline. Lombok generates the getters and constructor, and a static index supports lookup by
 * code.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor
public enum WechatOpErrorCode implements EnumService {
    /**
     * 未知错误
     */
    UN_KNOW(-1, "操作失败"),

    /**
     * 不在线
     */
    NOT_ONLINE(400, "微信不在线");

    private final int value;

    private final String desc;

    /**
     * Built once from values(); a repeated code makes Collectors.toMap throw.
     */
    private static final Map<Integer, WechatOpErrorCode> MAP =
            ImmutableMap.copyOf(Arrays.stream(WechatOpErrorCode.values()).collect(Collectors.toMap(WechatOpErrorCode::getValue, Function.identity())));

    /**
     * getType(400) returns NOT_ONLINE, and codes other than -1 and 400 return null.
     */
    public static WechatOpErrorCode getType(int value) {
        return MAP.get(value);
    }

}
