/*
 * Holds shared constants and no behaviour. They are Redis key prefixes and a login-key template
 * filled through its %s placeholder, session and request-header names, limits and thresholds,
 * result and response-type codes, send batch sizes, and fixed message texts that other code builds
 * keys from or compares against. Every member is public static final. The String and primitive
 * ones are compile-time constants, which Java inlines into callers, so changing one means
 * recompiling the code that uses it.
 */
package com.syrizo.skynet.manager.common.constants;

import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Only constants are declared; nothing here needs an instance.
 */
public class Conf {
    /**
     * 登录缓存key
     */
    public static final String LOGIN_KEY = "skynet_LOGIN_KEY_%s";
    /**
     * sso服务session超时时间
     */
    public static final long FRONT_SESSION_TIMEOUT   = 60 * 60 * 6;
    /**
     * 前端AES密钥
     */
    public static final String FRONT_AES_KEY = "CHANGE_ME_AESKEY";
    /**
     * sess redis key
     */
    public static final String CONST_syrizo_JSESSION_ID = "CONST_syrizo_JSESSION_ID:";
    /**
     * 应用redis中存放sso的userName的key
     */
    public static final String APP_USER_NAME = "APP_USER_NAME:";
    /**
     * 应用redis中存放的sessionId的key
     */
    public static final String APP_REQ_TOKEN = "APP_REQ_TOKEN:";
    /**
     * 应用session中存放默认账号连接信息的key
     */
    public static final String LOGIN_ACCOUNT_DTO = "LOGIN_ACCOUNT_DTO";
    /**
     * 天网用户session的key
     */
    public static final String SKY_NET_USER_SESSION = "SKY_NET_USER_SESSION:";

    /**
     * 排除xss与sql校验的URL
     */
    public static final String xssAndSqlShield_excludeUrls = "_xssAndSqlShield_excludeUrls";

    public static final String xssAndSqlShield_trigger = "_xssAndSqlShield_trigger";
    /**
     * 用户登录失败次数统计
     */
    public static final String user_login_fail_time = "user_login_fail_time";

    /**
     * 用户输入错误上限，大于等于3次
     */
    public static final int user_login_fail_time_num = 3;
    /**
     * 请求的来源
     */
    public static final String req_source = "req-source";
    /**
     * 请求的token
     */
    public static final String req_token = "req-token";

    /**
     * Text and numeric code belong together, and the code is a long like the operation result
     * codes further down.
     */
    public static final String system_error = "系统开小差了";
    public static final long system_error_code = 100301;

    public static final String frequently_PushStr = "微信返回：消息发送频繁。为了您的账号安全，系统已经自动停止发送，如须再次发送，请手动点击一键重发";
    public static final String EXCEED_DEADLINE = "超过终止发送时间,停止发送";

    /**
     * A negative sentinel, so it stays apart from any positive id value it is compared with.
     */
    public static final long no_tag_id = -1000;

    /**
     * Membership checks on a HashSet of strings are exact and case-sensitive, so each entry must
     * match a name character for character.
     */
    public static final Set<String> FILTER_OFFICAL_ACCOUNT = Sets.newHashSet("appbrandcustomerservicemsg","downloaderapp", "facebookapp", "feedsapp",
            "filehelper", "floatbottle", "fmessage", "lbsapp", "linkedinplugin", "masssendapp", "medianote", "newsapp", "notifymessage",
            "officialaccounts", "qqfriend", "qqmail", "shakeapp", "voiceinputapp", "voicevoipapp", "voipapp", "weixin", "wechat", "wxid_sample00000001");

    /**
     * The type names have no dot, while FILE_SUFFIX_MP4 includes one, so FILE_SUFFIX_MP4 equals
     * "." + FILE_TYPE_MP4.
     */
    public static final String FILE_TYPE_AMR = "amr";
    public static final String FILE_TYPE_MP3 = "mp3";
    public static final String FILE_TYPE_MP4 = "mp4";
    public static final String FILE_SUFFIX_MP4 = ".mp4";

    /**
     * A boxed Integer rather than int, so it is not a compile-time constant and is read at run
     * time; comparing it with == against another Integer compares references, not values.
     */
    public static final Integer MAX_BYTE_SIZE = 2047 ;

    /**
     * The text contains an HTML anchor with a weixin: link, so any comparison against it must
     * include that markup verbatim.
     */
    public static final String ZOMBIE_FANS_WORD = "开启了朋友验证，你还不是他（她）朋友。请先发送朋友验证请求，对方验证通过后，才能聊天。<a href=\"weixin://findfriend/verifycontact\">发送朋友验证</a>";

    public static final String INITIATIVE_ADD_FRIEND_WORD = "我通过了你的朋友验证请求，现在我们可以开始聊天了";

    /**
     * Prefix and suffix sit on either side of a name: prefix + name + suffix gives the whole
     * notice.
     */
    public static final String ADD_FRIEND_MSG_PREFIX = "你已添加了";
    public static final String ADD_FRIEND_MSG_SUFFIX = "，现在可以开始聊天了。";

    /**
     * Unlike ADD_FRIEND_MSG_SUFFIX, this has no comma at its start and no full stop at its end, so
     * exact matches must not add either.
     */
    public static final String ADD_FRIEND_PASSED_MSG_SUFFIX = "已通过你的朋友验证请求，现在可以开始聊天了";

    /**
     * Operation result codes are longs. 0 means success; 400 and 401 are the codes named
     * ONT_ONLINE and REACH_THRESHOLD.
     */
    public static final long WECHAT_OP_ONT_ONLINE_CODE = 400l;
    public static final long WECHAT_OP_REACH_THRESHOLD = 401l;

    public static final long WECHAT_OP_SUCCESS_CODE = 0l;

    public static final long PROCESS_TASK_TIMEOUT = 102l;
    public static final long PROCESS_TASK_TIMEOUT2 = 2000l;

    public static final int MAX_GROUP_MEMBER_COUNT_FOR_QRCODE = 200;

    /**
     * Response types are ints, while the operation result codes above are longs.
     */
    public static final int _PublishLinkFriendCircleResponseType = 85;

    /**
     * In both environments chatroom batches are larger than contact batches: 300 and 200 in
     * production, 3 and 2 in development.
     */
    public static final int MESSAGE_SEND_CHATROOM_BATCH_SIZE_PROD = 300;
    public static final int MESSAGE_SEND_CONTACT_BATCH_SIZE_PROD = 200;
    public static final int MESSAGE_SEND_CHATROOM_BATCH_SIZE_DEV = 3;
    public static final int MESSAGE_SEND_CONTACT_BATCH_SIZE_DEV = 2;
    //不分批, 尽可能大一点, 但别溢出
    public static final int MESSAGE_SEND_NOT_BATCH_SIZE = Integer.MAX_VALUE - 1000;

    public static final String DEFAULT_NOT_SUPPORT_MESSAGE_HINT = "当前系统不支持查看此消息，请在手机上查看。";

    public static final int KEYWORD_INVITE_MAX_LENGTH = 20;

    public static final int CAN_ALTER_CHATROOM_NAME = 100;

    /**
     * chatroom_memeber_count has the same value, 200, as MAX_GROUP_MEMBER_COUNT_FOR_QRCODE, but
     * the two are separate constants, so changing one leaves the other as it is.
     */
    public static final int groupValidationOpen = 2;
    public final static int chatroom_memeber_count = 200;
    public static final int CHATROOM_VALIDATE_COUNT = 40;

    /**
     * The production limit is ten times the development one: 20000 against 2000.
     */
    public final static int DEV_WECHAT_MAX_SELECT_COUNT_PER_TASK = 2000;
    public final static int PROD_WECHAT_MAX_SELECT_COUNT_PER_TASK = 20000;



    /**
     * 加好友消息,好友确认
     */
    public static final int _ADD_FRIEND_CONFIRM_RESPONSE_TYPE = -20;
    /**
     * 邀请群消息,好友确认
     */
    public static final int _INVITE_CHATROOM_CONFIRM_RESPONSE_TYPE = -21;
    //可撤回消息持续时间！
    public static final int CAN_REVOKE_MESSAGE_DURATION_MINUTES = 2;
    public static final int RERESH_MOMENT__RESPONSE_TYPE = 99;

    /**
     * 待入群列表
     */
    public static final int WAIT_JOIN_FRIEND_RESPONSE_TYPE = 54;

    public static final String STANDBY_DEFAULT_GROUPNAME = "备用群（勿动勿删）X群";

    /**
     * A String, not a number, so it must be compared with equals("0") rather than against an
     * integer zero.
     */
    public static final String DEFAULT_SNS_ID = "0";

    public static final int MESSAGE_MAX_CONTENT_LENGTH = 8000;

    /**
     * Also negative, like the confirmation types -20 and -21.
     */
    public static final int _CAHT_ROOM_MEMBER_REPORT_TYPE = -3001;
    /**
     * Both texts stop mid-sentence, so they can match only the start of a longer text, not a whole
     * one.
     */
    public static final String MOD_GROUP_NAME_WORD = "你修改群名为";
    public static final String JOIN_GROUP_SCAN_QRCODE = "你通过扫描二维码加入群聊，群聊参与人还有";

    /**
     * All four texts share the same leading phrase and differ only in the bracketed reason, so
     * that reason is the only way to tell them apart.
     */
    public static final String not_online_card   = "微信号不在线（邀请卡片未发出）";
    public static final String not_online_not_join_group   = "微信号不在线（机器人未入群）";
    public static final String not_online__remark   = "微信号不在线（修改昵称失败）";
    public static final String not_online_remind   = "微信号不在线（开启免打扰失败）";

    public static final int groupManager = 1;

    /**
     * 功能配置信息的key
     */
    public static final String functionConfigKeyCode = "functionConfigKeyCode";
    /**
     * 功能配置key的分隔符
     */
    public static final String functionConfigKeyCodeSpliter = "#";

    public static final  int ID_SYNC_RESOURCE = 106;
}
