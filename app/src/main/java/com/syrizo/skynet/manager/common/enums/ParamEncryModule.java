/*
 * Identifies two modules that add trace parameters to URLs and encrypt them, one for mini program
 * URLs (code 1) and one for text URLs (code 2).
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 参数加密模块
 */
public enum ParamEncryModule {

    MINI_PROGRAM_Param_1(1, "小程序URL添加溯源参数并加密"),
    TEXT_Param_2(2, "文本URL添加溯源参数并加密"),
    ;

    int value;

    String desc;

    /**
     * Built while the class loads; a duplicate code would make toMap throw and fail class
     * initialization.
     */
    private static final Map<Integer, ParamEncryModule> map = ImmutableMap.copyOf(Arrays
            .stream(ParamEncryModule.values()).collect(Collectors.toMap(ParamEncryModule::getValue, Function.identity())));

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    private ParamEncryModule(int value,String desc) {
        this.value = value;
        this.desc = desc;
    }

    public static ParamEncryModule getParamEncryModule(int value) {
        return map.get(value);
    }
}
