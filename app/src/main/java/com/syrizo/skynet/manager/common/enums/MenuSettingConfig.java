/*
 * Holds a single menu setting entry with an integer code and a label, exposed through the
 * EnumService getters and indexed by code when the class loads.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;
import com.syrizo.common.enums.EnumService;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 菜单设置配置
 */
public enum MenuSettingConfig implements EnumService {

    TOOLKIT(256, "工具箱");

    /**
     * Built from values() after the constant exists, so the map holds exactly one key, 256.
     */
    private static final Map<Integer, MenuSettingConfig> MAP = ImmutableMap.copyOf(Arrays.stream(values())
        .collect(Collectors.toMap(MenuSettingConfig::getValue, Function.identity())));

    private final int value;
    private final String desc;

    MenuSettingConfig(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Looks up an entry by code: 256 returns TOOLKIT and any other code returns null.
     */
    public static MenuSettingConfig getTrafficLevelType(int value) {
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
