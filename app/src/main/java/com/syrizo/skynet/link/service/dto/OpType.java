/*
 * Lists the kinds of account operation, each with a short key string and a readable description
 * fixed at construction.
 */
package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;

public enum OpType implements Serializable{

    /**
     * 新建群
     */
    OP_ADD_GROUP("addGroup", "新建群"),

    /**
     * 主动添加好友
     */
    OP_ADD_FRIEND("addFriend", "主动添加好友"),

    /**
     * 朋友圈
     */
    OP_FRIEND_CIRCLE("friendCircle", "朋友圈"),

    /**
     * 被动添加好友
     */
    OP_ACCEPT_FRIEND("acceptFriend", "被动添加好友"),

    /**
     * 发送消息
     */
    OP_SEND_MESSAGE("sendMessage", "发送消息")
    ;

    /**
     * Enum constructors are implicitly private, so the five constants are the only instances.
     */
    OpType(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    /**
     * key值
     */
    private String key;

    /**
     * 描述
     */
    private String desc;

    /**
     * Returns the camel-case key, for example addGroup for OP_ADD_GROUP.
     */
    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
