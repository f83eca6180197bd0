package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * <ul>
 * <li> 文本消息： 1
 * <li> 图片消息： 3
 * <li> 语音消息： 34
 * <li> 语音通话： 64
 * <li> 名片： 42
 * <li> 视频： 43
 * <li>  位置信息 (location)：  48
 * <li>  分享卡片 (link)：  495
 * <li>  文件： 49
 * <li>  转账： 419430449
 * <li>  红包： 436207665
 * <li>  表情包 (animoji)：  1048625
 * <li>  提示： 10000
 * <li>  系统： 10002
 * <li>  微信迷你程序： 523
 * <li>  接龙： 805306417
 * <li>  视频号： 541
 * <li>  引用消息： 822083633
 * <li>  系统提示： 603979825
 * </ul>
 */
public enum WechatMsgType {

    TEXT(1, "文本"),
    IMAGE(3, "图片"),
    VOICE(34, "语音"),
    VOICE_CALL(64, "语音通话"),
    BUSINESS_CARD(42, "名片"),
    VIDEO(43, "视频"),
    LOCATION(48, "定位"),
    FILE(49, "文件"),
    TIPS(10000, "提示"),
    SYSTEM(10002, "提示"),
    TRANSFER(419430449, "转账"),
    RED_PACKET(436207665, "红包"),
    WECHAT_SYSTEM(570425393, "系统"),
    WECHAT_SYSTEM_2(603979825, "系统"),
    LINK_CARD(495, "链接卡片"),
    MINI_PROGRAM(523, "小程序"),
    MINI_PROGRAM2(526, "小程序"),
    GIF(47, "动图"),
    GIF_2(1048625, "动图"),
    JIX_LONG(805306417, "接龙"),
    CHANNELS(541, "视频号"),
    REFER(822083633, "引用"),
    WEWORK_CARD(66, "企业微信个人名片"),
    // 撤回消息
    REVOKE(910001, "撤回"),
    // 发送失败
    RESULT_FAIL(910002, "失败"),
    GROUP_NOTICE(910003, "群公告"),
    // 加群卡片（群发内容类型）
    JOIN_GROUP_CARD(910004, "加群卡片"),
    Ignore(-1, "暂不支持类型"),
    ;

    private Integer value;
    private String desc;

    /**
     * Keyed by value. A duplicate value would silently replace the earlier constant, so values
     * must stay unique.
     */
    private static Map<Integer, WechatMsgType> map = Maps.newHashMap();

    static {
        for (WechatMsgType type : values()) {
            map.put(type.value, type);
        }
    }

    /**
     * Never returns null: unknown codes and a null argument both resolve to Ignore.
     */
    public static WechatMsgType getType(Integer type) {
        WechatMsgType wechatMsgType = map.get(type);
        if (Objects.isNull(wechatMsgType)) {
            wechatMsgType = Ignore;
        }
        return wechatMsgType;
    }

    /**
     * Returns the first match in declaration order, because descs repeat: "提示" gives 10000 (TIPS,
     * not SYSTEM), "系统" gives 570425393, "小程序" gives 523 and "动图" gives 47. A null desc throws
     * NullPointerException.
     */
    public static Integer getValueByDesc(String desc) {
        for (WechatMsgType type : values()) {
            if (desc.equals(type.getDesc())) {
                return type.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the live key view of the lookup map, and it includes Ignore's -1.
     */
    public static Set<Integer> allValue() {
        return map.keySet();
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    WechatMsgType(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
