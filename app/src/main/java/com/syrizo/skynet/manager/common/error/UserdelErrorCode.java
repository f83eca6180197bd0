/*
 * Enumerates the outcomes of a member de-duplication step in a group chat. Each constant pairs a
 * fixed five-digit code with a Chinese message, and both are served through the ErrorCode
 * contract.
 */
package com.syrizo.skynet.manager.common.error;

public enum UserdelErrorCode implements ErrorCode {
    /**
     * The two 0000x codes mark members that need no removal, while the 1000x codes give the reason
     * the step was refused or stopped.
     */
    SINGLE_MEMBER("00000", "非重复成员，无须去重"),
    RETAIN_MEMBER("00001", "去重后成员，无须去重"),
    ROBOT_OFFLINE("10001", "机器人不在线"),
    OWNER_NOT_ROBOT("10002", "群主非机器人"),
    CHAT_NO_ROBOT("10003", "群中无机器人"),
    SYSTEM_MEMBER("10004", "系统机器人，不能去重"),
    OWNER_CHANGE("10005", "群主或群管理员更新，不能去重"),
    OTHER_ERROR("10006", "其他错误"),
    TASK_CANCEL("10007", "取消去重"),
    MANAGER_MEMBER("10008", "群管理员不执行去重");

    private String code;
    private String msg;

    UserdelErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }


    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
