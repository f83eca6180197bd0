/*
 * Lists the per-merchant configuration keys, and pairs each string key stored in settings rows
 * with a Chinese description. A static block runs once all constants exist and fills two lookup
 * maps keyed by that string: one maps to the description and one to the constant. The settings
 * service reads rows by getKey and uses getDesc as the description when it writes a default row.
 * Callers holding only a raw key string can turn it back into a description or a constant through
 * the two static lookups.
 */
package com.syrizo.skynet.logic.service.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>系统配置参数名</p >
 *
 */
public enum SystemParamName {

    maxManageGroupNum("maxManageGroupNum", "群助手和群上限配比"),

    knowledgeInfoPageSize("knowledgeInfoPageSize", "消息汇总知识点搜索个数"),
    
	minFriendWelcomeInterval("minFriendWelcomeInterval", "加好友回复时间间隔下限"),
    maxFriendWelcomeInterval("maxFriendWelcomeInterval", "加好友回复时间间隔下限"),
    minChatRoomWelcomeInterval("minChatRoomWelcomeInterval", "入群欢迎间隔下限"),
    maxChatRoomWelcomeInterval("maxChatRoomWelcomeInterval", "入群欢迎间隔上限"),
    chatRoomWelcomeIntervalNum("chatRoomWelcomeIntervalNum", "入群欢迎人数间隔"),
    customerServiceMaxServeFans("customerServiceMaxServeFans", "客服同时接待粉丝上限"),
    conversationIdleExpireMillSec("conversationIdleExpireMillSec", "无消息自动结束服务等待时间"),
    serviceStrategy("serviceStrategy", "客服分配策略"),
    enableManagerSendMessage("enableManagerSendMessage", "是否允许管理权限代发消息"),

    autoReplyContainsQuestion("autoReplyContainsQuestion", "自动回复是否需要包含问题"),

    autoReplyNeedCall("autoReplyNeedCall", "自动回复需要@机器人"),
    autoReplyReplyCall("autoReplyReplyCall", "自动回复需要@提问者"),

    maxIdleWechatRoomNum("maxIdleWechatRoomNum", "微信号最大备用群数量"),

    /*黑号策略*/
    blackWechatKickOutChatRoom("blackWechatKickOutChatRoom", "踢出系统所有群聊，不能再次入群"),
    blackWechatKickOutContact("blackWechatKickOutContact", "从系统用户好友列表删除"),
    blackWechatNotAllowPassContactRequest("blackWechatNotAllowPassContactRequest", "再次加好友不能通过"),
    blackWechatNotAllowEnterChatRoomByUnSystemQrCode("blackWechatNotAllowEnterChatRoomByUnSystemQrCode", "禁止扫非系统微信分享的群二维码进群"),
    blackWechatNotAllowInviteIntoChatRoomByUnSystemWechat("blackWechatNotAllowInviteIntoChatRoomByUnSystemWechat", "禁止被非系统微信邀请入群"),

    enableWechatMatchOfficial("enableWechatMatchOfficial", "打通公众号和微信用户体系，获取用户授权"),
    
    wiseRecommendNumPerDay("wiseRecommendNumPerDay", "公众号每日智能推送条数"),
    
    minDelZombieFansInterval("minDelZombieFansInterval", "删除僵尸粉时间间隔下限"),
    maxDelZombieFansInterval("maxDelZombieFansInterval", "删除僵尸粉时间间隔上限"),
    everyDayDelZombieFansUpperLimit("everyDayDelZombieFansUpperLimit", "每日删除僵尸粉上限"),
    
    friendAutoReplyContainsQuestion("friendAutoReplyContainsQuestion", "私聊自动回复是否需要包含问题"),
    
    /*====================== 自动回复重复消息 ====================== Start*/
    friendReplyDeduplicateEnabled("friendReplyDeduplicateEnabled", "私聊自动回复消息去重开关"), //1：开 0：关
    friendReplyDeduplicateTime("friendReplyDeduplicateTime", "私聊自动回复消息去重时间间隔"),
    
    /**
     * Stored as an integer string; the settings service parses it and maps it through
     * MultipleKeywordStrategy.getType, falling back to REPLY_OPTION when the value is missing,
     * unparsable or unknown.
     */
    friendMultipleKeywordStrategy("friendMultipleKeywordStrategy", "私聊多关键词回复策略"),
    
    groupReplyDeduplicateEnabled("groupReplyDeduplicateEnabled", "群聊自动回复消息去重开关"), //1：开 0：关
    groupReplyDeduplicateTime("groupReplyDeduplicateTime", "群聊自动回复消息去重时间间隔"),
    
    /**
     * Read the same way as the friend strategy above, with the same REPLY_OPTION fallback.
     */
    groupMultipleKeywordStrategy("groupMultipleKeywordStrategy", "群聊多关键词回复策略");
    /*====================== 自动回复重复消息 ====================== End*/

    /**
     * 初始化所有配置的描述
     */
    private static final Map<String, String> DESC_CACHE = new HashMap<>();

    /**
     * 缓存所有类型
     */
    private static final Map<String, SystemParamName> CACHE = new HashMap<>();

    static {
        // Enum constants are built before this static block runs, so values() is complete here.
        // Each key matches its constant's name, so no put replaces an earlier entry.
        for (SystemParamName e : SystemParamName.values()) {
            DESC_CACHE.put(e.getKey(), e.getDesc());
            CACHE.put(e.getKey(), e);
        }
    }

    /**
     * Set once in the constructor and only read afterwards; the key string is what settings rows
     * and the default map are looked up by.
     */
    private String key;
    private String desc;

    private SystemParamName(String key, String desc) {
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
     * 获取desc
     * @param type
     * @return
     */
    public static String desc(String type) {
        // The containsKey guard makes unknown keys, and a null key, return "" instead of null, so
        // callers can print the result without a null check.
        if (DESC_CACHE.containsKey(type)) {
            return DESC_CACHE.get(type);
        }
        return "";
    }

    /**
     * 获取枚举
     * @param type
     * @return
     */
    public static SystemParamName getType(String type) {
        // Unlike desc, this returns null for an unknown or null key, so callers must check before
        // use.
        return CACHE.get(type);
    }
}
