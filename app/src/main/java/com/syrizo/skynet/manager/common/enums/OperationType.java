/*
 * Names three group operations with codes 1 to 3 and fills a HashMap from code to constant in a
 * static block.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum OperationType {

    invite_chat_room(1),               //邀请进群
    alter_chat_room_nick_name(2),      //修改群名称
    chat_room_user_del(3);             //踢群

    private int type;

    public int getType() {
        return type;
    }

    private OperationType(int type) {
        this.type = type;
    }

    /**
     * Private and static, so within this enum only the static block below writes it.
     */
    private static Map<Integer, OperationType> map;

    static {
        map = Maps.newHashMap();
        for (OperationType operationType : OperationType.values()) {
            map.put(operationType.type, operationType);
        }
    }

    /**
     * Returns null for an unknown code such as 4.
     */
    public static OperationType getOperationType(int type) {
        return map.get(type);
    }
}
