/*
 * Enumerates what a group-send batch task is linked to, each constant with an integer code and a
 * description, and resolves a code back to its constant through a map filled once at class load.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 群发批次任务类型
 */
public enum GroupSendTaskFkType {
    DEFAULT(0, "不关联"),
    CHUNHUA_GROUP_SEND(1, "示例接量群发任务"),
    SOP(2, "SOP");

    int type;
    String desc;

    private static final Map<Integer, GroupSendTaskFkType> MAP = Maps.newHashMap();

    static {
        // Keys each constant by its code, so codes must stay distinct: a duplicate would make
        // toMap throw and fail class initialisation.
        Map<Integer, GroupSendTaskFkType> tem = Arrays.stream(GroupSendTaskFkType.values()).collect(Collectors.toMap(item->item.getType(), Function.identity()));
        MAP.putAll(tem);
    }

    GroupSendTaskFkType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a code with no constant, such as 3.
     */
    public static GroupSendTaskFkType getInstance(int type){
        return MAP.get(type);
    }
}
