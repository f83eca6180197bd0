/*
 * Enumerates lock-check kinds, each with an int code, a description and a key prefix, and resolves
 * codes back to constants through a static map filled once at class load.
 */
package com.syrizo.skynet.link.service.dto.enums;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

public enum LockCheckType implements Serializable {

    BatchPushWid(1, "群发消息机器人锁检测", "batchPushKey:"),
    ;

    @Getter
    int type;

    @Getter
    String desc;

    @Getter
    String keyPrefix;

    LockCheckType(int type, String desc, String keyPrefix) {
        this.type = type;
        this.desc = desc;
        this.keyPrefix = keyPrefix;
    }

    static final Map<Integer, LockCheckType> MAP = Arrays.stream(values())
            .collect(Collectors.toMap(LockCheckType::getType, a -> a));

    /**
     * Unknown codes such as 2 yield null, not an exception.
     */
    public static LockCheckType getByType(int type) {
        return MAP.get(type);
    }

}
