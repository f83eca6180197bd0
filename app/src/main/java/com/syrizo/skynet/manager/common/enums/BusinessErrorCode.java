/*
 * Business-level error codes from 60001 upward, each with a retry value and a description. getType
 * resolves a code through an immutable map built once from values().
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum BusinessErrorCode implements EnumService {

    SERVICE_TIME_BAN_ERROR(60001, 1, "超过企业运营时间，禁止发送"),
    NOT_ENABLE_ERROR(60002, 1, "已禁用"),
    ;

    private final int value;

    /**
     * Per-code retry value, read through getRetry; both current codes carry 1.
     */
    private final int retry;

    private final String desc;

    BusinessErrorCode(int value, int retry, String desc) {
        this.value = value;
        this.desc = desc;
        this.retry = retry;
    }

    /**
     * A duplicate value would make toMap throw while the class initialises.
     */
    private final static Map<Integer, BusinessErrorCode> MAP = ImmutableMap.copyOf(
            Arrays.stream(BusinessErrorCode.values()).collect(Collectors.toMap(BusinessErrorCode::getValue, Function.identity()))
    );

    /**
     * Returns null for any value not listed, for example 60003.
     */
    public static BusinessErrorCode getType(int value) {
        return MAP.get(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public int getRetry() {
        return retry;
    }
}
