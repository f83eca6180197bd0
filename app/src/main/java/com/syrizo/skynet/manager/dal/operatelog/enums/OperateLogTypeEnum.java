/*
 * Five operation kinds with codes 1 to 5 and display labels.
 */
package com.syrizo.skynet.manager.dal.operatelog.enums;

/**
 * 用户操作类型，存于 operate_log.TYPE
 */
public enum OperateLogTypeEnum {

    LOGIN(1, "登录"),
    LOGOUT(2, "退出"),
    ADD(3, "新增"),
    UPDATE(4, "修改"),
    DELETE(5, "删除");

    /**
     * OperateLog.type is a Byte, so storing value needs a narrowing cast; codes 1 to 5 fit.
     */
    private int value;
    private String desc;

    private OperateLogTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
