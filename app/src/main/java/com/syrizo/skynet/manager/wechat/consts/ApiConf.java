/*
 * Holds fixed integer codes for account, friend, group and contact events, each one distinct and
 * negative, ranging from -22 to -43 with gaps where no code is defined. Because the codes are
 * plain public static final ints, the compiler inlines them into any class that uses them, so
 * changing one needs those classes rebuilt too.
 */
package com.syrizo.skynet.manager.wechat.consts;

public class ApiConf {
    /**
     * 加入群聊事件类型，-22
     */
    public static final int _JOIN_GROUP_EVENT_TYPE  = -22;

    /**
     * 退出群聊事件类型，-23
     */
    public static final int _EXIT_GROUP_EVENT_TYPE  = -23;

    /**
     * 添加好友事件类型，-24
     */
    public static final int _ADD_FRIEND_EVENT_TYPE  = -24;

    /**
     * 账号封禁，-25
     */
    public static final int _LOCKED_ACCOUNT_TYPE  = -25;

    /**
     * 上下线事件类型，-26
     */
    public static final int _ON_OFF_LINE_EVENT_TYPE = -26;

    /**
     * 修改群名称事件，-27
     */
    public static final int _MOD_GROUP_NAME_EVENT_TYPE = -27;

    /**
     * 转移群主事件，-28
     */
    public static final int _CHANGE_GROUP_OWNER_EVENT_TYPE = -28;

    /**
     * 申请添加好友事件，-29
     */
    public static final int _APPLY_ADD_FRIEND_EVENT_TYPE = -29;

    /**
     * 跳转到企业微信通过好友申请事件，-31
     */
    public static final int _JUMP_TO_WEWORK_ACCEPT_FRIEND_EVENT_TYPE = -31;

    /**
     * 企业微信通过好友申请事件，-32
     */
    public static final int _WEWORK_ACCEPT_FRIEND_EVENT_TYPE = -32;

    /**
     * 绑定和解绑事件，-40
     */
    public static final int _BIND_UNBIND_EVENT_TYPE = -40;

    /**
     * 自动拉群事件，-42
     */
    public static final int _AUTO_INVITED_CHATROOM_TYPE = -42;

    /**
     * 更新联系人信息事件，-43
     */
    public static final int _UPDATE_CONTACT_INFO_EVENT_TYPE = -43;

}
