/*
 * Lists task states, each with an Integer code and a label: pending (1), processing (2), success
 * (3) and fail (4). A static code-to-constant index turns stored codes back into constants.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description: 用户名单去重任务状态
 */
public enum UserdelStatus {
    PENDING(1, "待处理"),
    APPLYING(2, "处理中"),
    SUCESS(3, "成功"),
    FAIL(4, "失败");

    Integer value;
    String desc;

    UserdelStatus(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Filled once from values(); toMap throws if two constants share a code, which stops the class
     * from loading.
     */
    private static final Map<Integer, UserdelStatus> MAP =
            ImmutableMap.copyOf(Arrays.stream(UserdelStatus.values()).collect(Collectors.toMap(UserdelStatus::getValue, Function.identity())));

    /**
     * 根据value获取枚举类型
     */
    public static UserdelStatus getUserdelStatus(Integer value){
        // Returns null for codes outside 1 to 4, so the caller decides how to treat an
        // unrecognized stored status.
        return MAP.get(value);
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
