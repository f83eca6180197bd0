/*
 * Defines sync information kinds, here a single one for chat room members with code 1, and a
 * static block that indexes them by code.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum SyncInfoType {

    chat_room_member(1);

    private int cmdType;

    private static Map<Integer,SyncInfoType> map;

    private SyncInfoType(int cmdType) {
        this.cmdType = cmdType;
    }

    public int getSyncInfoType() {
        return this.cmdType;
    }

    static {
        map = Maps.newHashMap();
        for(SyncInfoType syncInfoType: SyncInfoType.values()) {
            map.put(syncInfoType.cmdType, syncInfoType);
        }
    }

    /**
     * Shares its name with the instance getter; getSyncInfoType(1) returns chat_room_member and
     * any other code returns null.
     */
    public static SyncInfoType getSyncInfoType(int cmdType) {
        SyncInfoType m = map.get(cmdType);
        return m;
    }
}
