/*
 * Lists the WeChat account settings that can be changed, such as nickname, avatar, moment cover,
 * moment visibility and signature. Each setting is keyed by an int from 1 to 6, and Lombok
 * supplies the getters and the constructor.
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

/**
 * 微信号设置项
 */
@Getter
@AllArgsConstructor
public enum WechatConfigType implements EnumService {

    /**
     * 昵称
     */
    NICK_NAME(1, "昵称"),

    /**
     * 头像
     */
    AVATAR(2, "头像"),

    /**
     * 朋友圈封面
     */
    MOMENT_COVER(3, "朋友圈封面"),

    /**
     * 允许朋友查看朋友圈的范围
     */
    VISIBLE_TO_FRIENDS(4, "允许朋友查看朋友圈的范围"),

    /**
     * 允许陌生人查看十条朋友圈
     */
    MAKE_LAST_TEN_MOMENT_PUBLIC(5, "允许陌生人查看十条朋友圈"),

    /**
     * 个性签名
     */
    SIGNATURE(6, "个性签名"),

;

    private final int value;

    private final String desc;

    /**
     * Immutable index from setting number to constant, built once. Collectors.toMap throws on a
     * repeated number, so each new setting needs its own value.
     */
    private static final Map<Integer, WechatConfigType> MAP =
            ImmutableMap.copyOf(Arrays.stream(WechatConfigType.values()).collect(Collectors.toMap(WechatConfigType::getValue, Function.identity())));

    /**
     * getType(6) returns SIGNATURE, and a number with no matching constant returns null.
     */
    public static WechatConfigType getType(int value) {
        return MAP.get(value);
    }

}
