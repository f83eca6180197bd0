/*
 * Maps the material kinds to lowercase string keys such as "image" and to descriptions. Lookups
 * run key to constant, key to description, and description to key through an immutable map keyed
 * by the string value.
 */
package com.syrizo.skynet.logic.service.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum MaterialTypeEnum {

    /**
     * 文本
     */
    TXT("text", "文本"),

    /**
     * 图片
     */
    IMAGE("image", "图片"),

    /**
     * 语音
     */
    VOICE("voice", "语音"),

    /**
     * 视频
     */
    VIDEO("video", "视频"),

    /**
     * 图文
     */
    NEWS("news", "图文"),

    /**
     * 文件
     */
    FILE("file", "文件"),
    ;

    /**
     * The string keys must be unique, or toMap throws while the class initializes.
     */
    private static final Map<String, MaterialTypeEnum> MAP = ImmutableMap.copyOf(Arrays.stream(values())
            .collect(Collectors.toMap(MaterialTypeEnum::getValue, Function.identity())));

    private final String value;
    private final String desc;

    MaterialTypeEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Matching is exact and case-sensitive. "image" resolves to IMAGE, while "Image" and null
     * return null.
     */
    public static MaterialTypeEnum getType(String value) {
        return MAP.get(value);
    }


    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Linear scan by exact description. For example, "图片" returns "image", and an unmatched
     * description returns null.
     */
    public static String getValueByDesc(String desc) {
        for (MaterialTypeEnum type : MAP.values()) {
            if (type.getDesc().equals(desc)) {
                return type.getValue();
            }
        }
        return null;
    }

    public static String getDescByValue(String value) {
        MaterialTypeEnum type = getType(value);
        if (type != null) {
            return type.getDesc();
        }
        return null;
    }
}
