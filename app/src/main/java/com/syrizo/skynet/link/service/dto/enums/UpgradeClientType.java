/*
 * Enumerates upgrade client kinds with an int code and display name, and looks constants up by
 * code through a static map built from values().
 */
package com.syrizo.skynet.link.service.dto.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum UpgradeClientType {
    plugin(1, "插件"),
    ;

    int type;
    String name;

    UpgradeClientType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    static final Map<Integer, UpgradeClientType> MAP = Arrays.stream(values())
            .collect(Collectors.toMap(UpgradeClientType::getType, a -> a));

    /**
     * Returns null for unmapped codes.
     */
    public static UpgradeClientType getByType(int type) {
        return MAP.get(type);
    }
}
