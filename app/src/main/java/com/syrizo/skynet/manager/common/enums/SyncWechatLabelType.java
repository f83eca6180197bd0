/*
 * Names four label sync operations, two on a contact's labels and two on the robot's label
 * library, with codes 1 to 4. Two public sets group the operations by target, a static block
 * indexes them by code, and a linear scan maps a label back to its code.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * 同步微信标签操作类型
 */
public enum SyncWechatLabelType {

    ADD_CONTACT_LABEL(1, "给联系人加标签"),
    DELETE_CONTACT_LABEL(2, "给联系人减标签"),
    ADD_WECHAT_LABEL(3, "给机器人微信标签库加标签"),
    DELETE_WECHAT_LABEL(4, "给机器人微信标签库减标签");


    private Integer value;
    private String desc;

    //微信标签库操作
    public static Set<SyncWechatLabelType> wechatLabelOperateSet = Sets.newHashSet(ADD_WECHAT_LABEL, DELETE_WECHAT_LABEL);

    //联系人标签操作
    public static Set<SyncWechatLabelType> contactLabelOperatesSet = Sets.newHashSet(ADD_CONTACT_LABEL, DELETE_CONTACT_LABEL);

    private static Map<Integer, SyncWechatLabelType> map;

    SyncWechatLabelType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    static {
        map = Maps.newHashMap();
        for (SyncWechatLabelType type : SyncWechatLabelType.values()) {
            map.put(type.value, type);
        }
    }

    /**
     * getType(3) returns ADD_WECHAT_LABEL; an unknown or null code returns null from the HashMap.
     */
    public static SyncWechatLabelType getType(Integer type) {
        SyncWechatLabelType wechatLabelType = map.get(type);
        return wechatLabelType;
    }

    /**
     * Compares desc with each label in declaration order and returns the first match's code, or
     * null when none matches; a null desc throws NullPointerException.
     */
    public static Integer getValueByDesc(String desc) {
        for (SyncWechatLabelType type : SyncWechatLabelType.values()) {
            if (desc.equals(type.getDesc())) {
                return type.getValue();
            }
        }
        return null;
    }


    public int getValue() {
        return this.value;
    }

    public String getDesc() {
        return this.desc;
    }
}
