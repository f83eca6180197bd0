/*
 * Result codes reported by the Android side, 0 for success and 1 to 45 for specific failures, each
 * with a Chinese description. getByCode turns a received number back into its constant through
 * MAP, which the static block fills once all constants exist.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public enum AndroidErrorCode {

    SUCCESS(0, "成功"),
    FAILED(1, "失败"),
    PARAM_ERROR(2, "参数错误"),
    UNKNOWN_CMD(3, "未知指令"),
    INVOKE_FAILED(4, "接口调用失败"),
    INVOKE_EXCEPTION(5, "接口调用异常"),
    XML_PARSE_FAILED(6, "XML解析失败"),
    GET_MSGID_FAILED(7, "获取msgId失败"),
    QR_GENERATE_FAILED(8, "二维码生成失败"),
    QR_PARSE_FAILED(9, "二维码解析失败"),
    PROCESS_TERMINAL(10, "手机端进程终止"),
    NOT_IN_ROOM(11, "机器人不在群内"),
    NOT_ROOM_OWNER(12, "机器人不是群主"),
    NOT_CONTACT(13, "对方不是好友"),
    LESS_COUNT_CREATE_ROOM(14, "建群人数小于3人, 不支持建群"),
    NOT_ROOM_ADMIN(15, "不是群管理员"),
    IS_CONTACT(16, "已经是好友"),
    INVALID_NETWORK(17, "网络连接失败"),
    DOWNLOAD_FAILED(18, "下载失败"),
    DOWNLOAD_FAILED_MD5(19, "下载失败，MD5检验错误"),
    UPLOAD_FAILED(20, "上传失败"),
    IPC_BIND_FAILED(21, "IPC服务绑定失败"),
    IPC_INVOKE_EXCEPTION(22, "IPC调用异常"),
    IPC_LOG_SEND_FAILED(23, "日志发送失败"),
    SEND_NULL_CONTENT(24, "发送消息文本为空"),
    C2C_DOWNLOAD_FAILED(25, "C2CDownload下载失败"),
    IS_ZOOMER(26, "邀请的对方是僵尸粉"),
    TARGET_ACCOUNT_EXCEPTION(27, "对方账号异常"),
    SEND_MESSAGE_FREQUENTLY(28, "发送消息频繁"),
    NOT_ROOM_OWNER_ADMIN(29, "机器人不是群主或群管理员"),
    NOT_ROOM(30, "手机上暂无此群"),
    LOG_GET_FAILED(31, "日志/数据库获取失败"),
    QR_GENTRATE_FAILED(32, "当前微信在二维码界面, 无法生成二维码"),
    SEARCH_FRIEND_FAILED(33, "用户不存在"),
    SEARCH_ADD_FRIEND_FAILED(34, "搜索好友成功，但是添加好友失败"),
    SEARCH_FRIEND_ENCRYPT_FAILED(35, "添加用户的加密串为空"),
    INVITE_MEMBERS_ALREADY_IN_ROOM(36, "邀请的好友已在群内"),
    INVITE_NOT_ALLOW_WEWORK_ID(37, "不能邀请企微账号"),
    TASK_EXPIRED(38, "任务过期"),
    NO_SUPPLY_QUOTE(39,"该消息类型不支持引用"),
    MODULE_DISABLE(40, "功能被禁用"),
    QUOTE_QUERY_FAILED(41,"未查到引用的消息"),
    UPGRADE_LOW_VERSION_CODE(42, "新版本号低于已安装版本，禁止安装"),
    ACCEPT_INVITE_ROOM_FAILED(43, "接受入群邀请失败"),
    FREQUENT_OPERATION(44, "操作太频繁"),
    REQUEST_INTERNET_FAILED(45, "网络请求失败"),
    ;

    private int value;
    private String desc;

    AndroidErrorCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Filled once during class initialisation and only read afterwards, through getByCode.
     */
    private static final Map<Integer, AndroidErrorCode> MAP = Maps.newHashMap();

    static {
        // Collectors.toMap throws IllegalStateException on a duplicate key, so giving a new
        // constant a value that is already in use makes the class fail to initialise. Values must
        // stay unique.
        MAP.putAll(Arrays.stream(AndroidErrorCode.values()).collect(Collectors.toMap(a -> a.getValue(), a -> a)));
    }

    /**
     * Returns null for a code with no constant, so callers must handle null. For example, 19
     * yields DOWNLOAD_FAILED and 46 yields null.
     */
    public static AndroidErrorCode getByCode(int code) {
        return MAP.get(code);
    }
}
