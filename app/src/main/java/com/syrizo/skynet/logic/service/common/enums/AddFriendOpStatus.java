/*
 * Lists the execution outcomes of an add-friend cell, each with an integer status code from 0 to 4
 * and a description.
 */
package com.syrizo.skynet.logic.service.common.enums;

/**
 * AddFriendOpStatus 加好友Cell执行状态
 */
public enum AddFriendOpStatus {
    WAITING(0, "待沉淀"),
    PARAM_ERROR(1, "参数校验失败"),
    INVOKE_ERROR(2, "接口调用异常"),
    BUSINESS_ERROR(3, "业务执行异常"),
    SUCCESS(4, "成功");

    private int status;
    private String desc;

    public int getStatus() {
        return this.status;
    }

    public String getDesc() {
        return this.desc;
    }

    AddFriendOpStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }
}
