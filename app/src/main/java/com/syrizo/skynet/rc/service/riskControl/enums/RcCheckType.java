/*
 * Defines the risk-control check targets, each with a lookup key, a category label and a reason
 * text; the three flooding reasons hold %d placeholders for the caller to fill. A static block
 * builds a key-to-constant map and three fixed groups: message content, flooding limits and
 * group-join checks. Callers look constants up by key or fetch copies of the groups.
 */
package com.syrizo.skynet.rc.service.riskControl.enums;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * 风控检测目标
 */
public enum RcCheckType {

    /**
     * 文本
     */
    TEXT("text", "发广告", "发了敏感词"),
    /**
     * 名片
     */
    BCARD("bcard", "发广告", "发名片"),
    /**
     * 小视频
     */
    VIDEO("video", "发广告", "发小视频"),
    /**
     * 链接
     */
    LINK("link", "发广告", "发链接分享"),
    /**
     * 小程序
     */
    MINI_PROGRAM("miniProgram", "发广告", "发小程序"),
    /**
     * 刷屏超发
     */
    RATE_LIMIT("rateLimit", "刷屏", "连续%d秒发送了%d条消息"),
    /**
     * 换行数量
     */
    LINE_LIMIT("lineLimit", "刷屏", "信息大于%d行"),
    /**
     * 字数限制
     */
    CHAR_LIMIT("charLimit", "刷屏", "信息长度超过%d字"),
    /**
     * 昵称敏感词过滤
     */
    NICKNAME("nickname", "昵称包含敏感词", "昵称包含敏感词"),
    /**
     * 私加小号
     */
    ADD_ROBOT("addRobot", "私加小号", "私加小号"),
    /**
     * 二维码进群
     */
    JOIN_BY_QRCODE("joinByQrcode", "扫码入群", "非白名单用户提供二维码入群"),
    /**
     * 邀请进群
     */
    JOIN_BY_INVITE("joinByInvite", "邀请入群", "非白名单用户邀请他人入群")

    ;

    /**
     * Lookup key used by getType; it differs from Enum.name(), which returns the constant
     * identifier such as MINI_PROGRAM rather than miniProgram.
     */
    private String name;

    private String desc;

    /**
     * For RATE_LIMIT the template takes seconds then count, so 10 and 5 give 连续10秒发送了5条消息.
     */
    private String reason;


    RcCheckType(String name, String desc, String reason) {
        this.name = name;
        this.desc = desc;
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }

    private static final Map<String, RcCheckType> CACHE;

    private static final List<RcCheckType> MESSAGE_TYPES;

    private static final List<RcCheckType> ANTI_HARNESS_TYPES;

    private static final List<RcCheckType> ANTI_JOIN_GROUP_TYPES;


    static {
        // Enum constants are created before this block runs, so every constant is already
        // available here; NICKNAME and ADD_ROBOT belong to no group.
        MESSAGE_TYPES = Lists.newArrayList(TEXT, BCARD, LINK, VIDEO, MINI_PROGRAM);
        ANTI_HARNESS_TYPES = Lists.newArrayList(RATE_LIMIT, LINE_LIMIT, CHAR_LIMIT);
        ANTI_JOIN_GROUP_TYPES = Lists.newArrayList(JOIN_BY_QRCODE, JOIN_BY_INVITE);
        CACHE = Maps.newHashMap();
        for (RcCheckType t : RcCheckType.values()) {
            CACHE.put(t.name, t);
        }
    }

    /**
     * Matches keys like "joinByQrcode", not constant names; returns null for an unknown or null
     * key.
     */
    public static RcCheckType getType(String type) {
        return CACHE.get(type);
    }

    /**
     * Each call returns a new list, so changes a caller makes never reach the shared group.
     */
    public static List<RcCheckType> getMessageTypes() {
        return Lists.newArrayList(MESSAGE_TYPES);
    }

    public static List<RcCheckType> getAntiHarnessTypes() {
        return Lists.newArrayList(ANTI_HARNESS_TYPES);
    }

    public static List<RcCheckType> getAntiJoinGroupTypes() {
        return Lists.newArrayList(ANTI_JOIN_GROUP_TYPES);
    }
}
