/*
 * Lists five marketing plan kinds with integer codes 0 to 4 and Chinese labels, implementing
 * getValue and getDesc from EnumService.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 营销方案类型
 */
public enum MarketingPlanType implements EnumService {

    /**
     * Declaration order differs from code order (3 precedes 2), so values() and ordinal() do not
     * follow the codes; lookup goes by code only.
     */
    COLLECT_PLAN(0, "采集方案"),
    CHATROOM_DRAINAGE_PLAN(1, "群漏斗"),
    WECHAT_DRAINAGE_PLAN(3, "微信号漏斗"),
    CHATROOM_FISSION_PLAN(2, "群裂变"),
    WECHAT_FISSION_PLAN(4, "微信号裂变");

    private static final Map<Integer, MarketingPlanType> MAP = ImmutableMap.copyOf(Arrays.stream(values())
        .collect(Collectors.toMap(MarketingPlanType::getValue, Function.identity())));

    private final int value;
    private final String desc;

    MarketingPlanType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Any code outside 0 to 4, such as 5, returns null.
     */
    public static MarketingPlanType getType(int value) {
        return MAP.get(value);
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

}
