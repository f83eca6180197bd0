/*
 * Classifies and cleans message text. Public patterns recognise official-account and WeWork ids,
 * platform system accounts, and system texts for new friends, becoming group owner and removal
 * from a group. Private patterns strip quoted blocks and @mentions. match tests any pattern
 * anywhere in a string. The two remove methods return the input untouched when nothing matches and
 * a trimmed result otherwise. getJoinFriendNickName pulls the nickname from either friend-added
 * text.
 */
package com.syrizo.skynet.logic.wechat.utils;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信消息文本工具：系统消息识别、公众号/企业微信账号识别、引用与@文本的去除
 */
public final class MsgUtils {

    /**
     * 公众号微信ID，如 gh_1a2b3c4d5e6f
     */
    public static final Pattern OFFICIAL_ACCOUNT_ID = Pattern.compile("^gh_\\w+$");

    /**
     * 企业微信用户ID，如 1688850000000000@openim
     */
    public static final Pattern WEWORK_ID = Pattern.compile("^.+@openim$");

    /**
     * 微信官方的系统账号
     */
    public static final Set<String> FILTER_OFFICAL_ACCOUNT = ImmutableSet.of(
            "weixin", "filehelper", "fmessage", "medianote", "floatbottle", "qqmail", "newsapp",
            "notifymessage", "qmessage", "tmessage", "mphelper", "notification_messages", "exmail_tool",
            "qqsync", "qqfriend", "blogapp", "masssendapp", "feedsapp", "voip", "voipapp", "weibo",
            "brandsessionholder", "weixinreminder", "officialaccounts", "lbsapp", "shakeapp",
            "voiceinputapp", "voicevoipapp", "readerapp", "linkedinplugin", "facebookapp", "meishiapp",
            "userexperience_alarm", "opencustomerservicemsg", "service_officialaccounts");

    /**
     * 系统消息：对方通过了机器人发出的好友验证请求，如 "张三已通过你的朋友验证请求，现在可以开始聊天了"
     */
    public static final Pattern FRIEND_IS_JOINED_PATTERN = Pattern.compile("^(.+?)已通过你的朋友验证请求，现在可以开始聊天了");

    /**
     * 文本消息：对方通过好友验证请求后自动发出的问候
     */
    public static final Pattern FRIEND_IS_JOINED_PATTERN_2 = Pattern.compile(
            "^(我通过了你的朋友验证请求，现在我们可以开始聊天了|我通過了你的朋友驗證請求，現在我們可以開始聊天了"
                    + "|I've accepted your friend request\\. Now let's chat!)");

    /**
     * 系统消息：机器人添加了好友，如 "你已添加了张三，现在可以开始聊天了。"
     */
    public static final Pattern JOINED_BY_FRIEND_PATTERN = Pattern.compile("^你已添加了(.+?)，现在可以开始聊天了");

    /**
     * 系统消息：机器人成为群主
     */
    public static final Pattern GROUP_YOU_ARE_OWNER_PATTERN = Pattern.compile("^(你已成为新群主|你已成為新群主|You are now the group owner)");

    /**
     * 系统消息：机器人被移出群聊，如 你被"张三"移出群聊
     */
    public static final Pattern GROUP_YOU_ARE_KICKED_PATTERN = Pattern.compile("^你被.+移出(了)?群聊");

    /**
     * 引用消息的引用部分："「 昵称: 内容 」" 加一行 "- - - -" 分隔线
     */
    private static final Pattern REFERRED_TEXT = Pattern.compile("「[\\s\\S]*?」\\s*\\n\\s*(-\\s*){3,}\\n?");

    /**
     * 未按昵称去掉的 @成员，微信以 \u2005 结束每个 @
     */
    private static final Pattern AT_MEMBER = Pattern.compile("@[^@\\u2005]{1,64}\\u2005");

    /**
     * Blocks instantiation, since every member is static.
     */
    private MsgUtils() {
    }

    /**
     * 消息文本中是否含有符合 pattern 的内容，null 返回 false
     */
    public static boolean match(String msg, Pattern pattern) {
        if (msg == null) {
            return false;
        }
        // Uses find rather than matches, so an unanchored pattern hits anywhere in msg; the
        // patterns here that begin with ^ still need to match at the start.
        return pattern.matcher(msg).find();
    }

    /**
     * 去掉引用的文本，只留下用户自己说的话
     */
    public static String removeReferredText(String text) {
        // Null and empty text pass straight through, so null in gives null out.
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = REFERRED_TEXT.matcher(text);
        // Without a quote, the text comes back exactly as given, untrimmed. Trimming happens only
        // after a removal.
        if (!matcher.find()) {
            return text;
        }
        // Removes every quoted block together with its dash line, so "「A: hi」\n- - - -\nok"
        // becomes "ok". The lazy 「…」 part keeps two quotes in one message from merging.
        return matcher.replaceAll("").trim();
    }

    /**
     * 去掉文本中的 @成员
     */
    public static String removeAtMembers(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = AT_MEMBER.matcher(text);
        if (!matcher.find()) {
            return text;
        }
        return matcher.replaceAll("").trim();
    }

    /**
     * 从添加好友成功的系统消息中取得好友昵称，取不到时返回 null
     */
    public static String getJoinFriendNickName(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return null;
        }
        // The robot-added-friend form is tried before the friend-accepted form. The lazy group
        // stops at the first fixed suffix, so the nickname is the text between 你已添加了 and the first
        // ，现在可以开始聊天了.
        Matcher matcher = JOINED_BY_FRIEND_PATTERN.matcher(msg);
        if (matcher.find()) {
            return matcher.group(1);
        }
        matcher = FRIEND_IS_JOINED_PATTERN.matcher(msg);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Greetings matched by FRIEND_IS_JOINED_PATTERN_2 carry no nickname group, are not tried,
        // and also end here with null.
        return null;
    }
}
