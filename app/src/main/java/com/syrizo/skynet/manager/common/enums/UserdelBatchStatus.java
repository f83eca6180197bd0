/*
 * Lists the states of a batch: pending de-duplication (1), processing (2), complete (3) and
 * cancelled (4). Each state has an Integer code and a label, and a static index maps stored codes
 * back to constants.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum UserdelBatchStatus {
    PENDING(1, "待去重"),
    APPLYING(2, "处理中"),
    COMPLETE(3, "完成"),
    CANCEL(4, "已取消");

    Integer value;
    String desc;

    UserdelBatchStatus(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Built after the constants exist. toMap rejects repeated codes, so adding a constant with an
     * existing code breaks class initialization.
     */
    private static final Map<Integer, UserdelBatchStatus> MAP =
            ImmutableMap.copyOf(Arrays.stream(UserdelBatchStatus.values()).collect(Collectors.toMap(UserdelBatchStatus::getValue, Function.identity())));

    /**
     * 根据value获取枚举类型
     */
    public static UserdelBatchStatus getUserdelBatchStatus(Integer value){
        // Returns null for any code outside 1 to 4.
        return MAP.get(value);
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
