/*
 * Names the system configuration parameters as enum constants, each carrying a lookup key string
 * and a readable description. Once the constants exist, a static block fills two maps from
 * values(), both keyed by that string: one maps to the description and one to the constant.
 * Callers holding a raw key string use desc to get its label and getType to get the constant. A
 * new constant only needs its constructor call, because both maps pick it up automatically.
 */
package com.syrizo.skynet.manager.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统配置参数key名称
 */
public enum SystemParamName {
    /**
     * 最大群助手配比
     */
    maxManageGroupNum("maxManageGroupNum", "群助手和群上限配比"),
    /**
     * 知识点页面搜索知识点个数
     */
    knowledgeInfoPageSize("knowledgeInfoPageSize", "消息汇总知识点搜索个数"),

    /**
     * 入群欢迎间隔下限
     */
    minChatRoomWelcomeInterval("minChatRoomWelcomeInterval", "入群欢迎间隔下限"),

    /**
     * 入群欢迎间隔上限
     */
    maxChatRoomWelcomeInterval("maxChatRoomWelcomeInterval", "入群欢迎间隔上限"),

    /**
     * 入群欢迎人数间隔
     */
    chatRoomWelcomeIntervalNum("chatRoomWelcomeIntervalNum", "入群欢迎人数间隔"),

    /**
     * 客服同时接待粉丝上限
     */
    customerServiceMaxServeFans("customerServiceMaxServeFans", "客服同时接待粉丝上限"),

    /**
     * 无消息自动结束服务等待时间
     */
    conversationIdleExpireMillSec("conversationIdleExpireMillSec", "无消息自动结束服务等待时间"),

    /**
     * 客服分配策略
     */
    serviceStrategy("serviceStrategy", "客服分配策略"),

    /**
     * 是否允许管理权限代发消息
     */
    enableManagerSendMessage("enableManagerSendMessage", "是否允许管理权限代发消息"),

    /**
     * 自动回复是否需要包含问题
     */
    autoReplyContainsQuestion("autoReplyContainsQuestion", "自动回复是否需要包含问题"),

    /**
     * 自动回复需要@机器人
     */
    autoReplyNeedCall("autoReplyNeedCall", "自动回复需要@机器人"),

    /**
     * 自动回复需要@提问者
     */
    autoReplyReplyCall("autoReplyReplyCall", "自动回复需要@提问者"),

    /**
     * 微信号最大备用群数量
     */
    maxIdleWechatRoomNum("maxIdleWechatRoomNum", "微信号最大备用群数量"),

    /**
     * 踢出系统所有群聊，不能再次入群
     */
    blackWechatKickOutChatRoom("blackWechatKickOutChatRoom", "踢出系统所有群聊，不能再次入群"),

    /**
     * 从系统用户好友列表删除
     */
    blackWechatKickOutContact("blackWechatKickOutContact", "从系统用户好友列表删除"),

    /**
     * 再次加好友不能通过
     */
    blackWechatNotAllowPassContactRequest("blackWechatNotAllowPassContactRequest", "再次加好友不能通过"),

    /**
     * 禁止扫非系统微信分享的群二维码进群
     */
    blackWechatNotAllowEnterChatRoomByUnSystemQrCode("blackWechatNotAllowEnterChatRoomByUnSystemQrCode", "禁止扫非系统微信分享的群二维码进群"),

    /**
     * 禁止被非系统微信邀请入群
     */
    blackWechatNotAllowInviteIntoChatRoomByUnSystemWechat("blackWechatNotAllowInviteIntoChatRoomByUnSystemWechat", "禁止被非系统微信邀请入群"),


    /**
     * 打通公众号和微信用户体系，获取用户授权
     */
    enableWechatMatchOfficial("enableWechatMatchOfficial", "打通公众号和微信用户体系，获取用户授权"),

    /**
     * 公众号每日智能推送条数
     */
    wiseRecommendNumPerDay("wiseRecommendNumPerDay", "公众号每日智能推送条数"),

    /**
     * 删除好友时间间隔下限
     */
    minDelFriendsInterval("minDelFriendsInterval", "删除好友时间间隔下限"),

    /**
     * 删除好友时间间隔上限
     */
    maxDelFriendsInterval("maxDelFriendsInterval", "删除好友时间间隔上限"),

    /**
     * 每日删除好友上限
     */
    everyDayDelFriendsUpperLimit("everyDayDelFriendsUpperLimit", "每日删除好友上限"),


    /**
     * 私聊自动回复是否需要包含问题
     */
    friendAutoReplyContainsQuestion("friendAutoReplyContainsQuestion", "私聊自动回复是否需要包含问题"),

    /**
     * ***********************************内容去重配置***********************************
     */

    /**
     * 私聊自动回复消息去重开关
     */
    friendReplyDeduplicateEnabled("friendReplyDeduplicateEnabled", "私聊自动回复消息去重开关"),

    /**
     * 私聊自动回复消息去重时间间隔
     */
    friendReplyDeduplicateTime("friendReplyDeduplicateTime", "私聊自动回复消息去重时间间隔"),

    /**
     * 私聊多关键词回复策略
     */
    friendMultipleKeywordStrategy("friendMultipleKeywordStrategy", "私聊多关键词回复策略"),

    /**
     * 群聊自动回复消息去重开关
     */
    groupReplyDeduplicateEnabled("groupReplyDeduplicateEnabled", "群聊自动回复消息去重开关"),

    /**
     * 群聊自动回复消息去重时间间隔
     */
    groupReplyDeduplicateTime("groupReplyDeduplicateTime", "群聊自动回复消息去重时间间隔"),

    /**
     * 群聊多关键词回复策略
     */
    groupMultipleKeywordStrategy("groupMultipleKeywordStrategy", "群聊多关键词回复策略");

    /**
     * Lookup key for the parameter. In every constant here it repeats the constant's own name, and
     * it is the key used by both caches below.
     */
    String key;
    String desc;
    /**
     * Key-to-description map filled by the static block. It is a plain HashMap, so a later
     * constant with a repeated key would silently replace the earlier entry instead of failing.
     */
    final static Map<String, String> DESC_CACHE = new HashMap<>();

    /**
     * Key-to-constant map filled in the same loop as DESC_CACHE, and the only source for getType.
     */
    final static Map<String, SystemParamName> CACHE = new HashMap<>();

    static {
        // Enum constants are initialized before the rest of the static code, so values() already
        // holds every constant when this loop runs.
        for (SystemParamName item : values()) {
            DESC_CACHE.put(item.getKey(), item.getDesc());
            CACHE.put(item.getKey(), item);
        }
    }

    SystemParamName(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the description for a key, or an empty string rather than null when the key is
     * unknown or null. For example, desc("serviceStrategy") returns 客服分配策略.
     */
    public static String desc(String type) {
        if (DESC_CACHE.containsKey(type)) {
            return DESC_CACHE.get(type);
        } else {
            return "";
        }
    }

    /**
     * Returns the constant for a key, or null when no constant has that key, so callers must check
     * the result before using it.
     */
    public static SystemParamName getType(String type) {
        return CACHE.get(type);
    }
}
