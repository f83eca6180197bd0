/*
 * Lists the intermediate steps of a friend acceptance that is still in progress, each with an
 * integer step code from 0 to 5 and a description.
 */
package com.syrizo.skynet.logic.service.common.enums;

/**
 * AcceptStep 同意好友进行中的步骤状态
 */
public enum AcceptStep {
    IN_DB(0, "已入库,待同意"),
    DIRECT_APPROVE_WX_NOTPASS(1, "直接通过好友,已同意,待通过"),
    DIRECT_HAVE_PASS_WX(2, "直接通过好友,已通过个微"),
    APPROVE_WW_NOTPASS(3, "已允许通过企微,待响应"),
    APPROVE_WW_RESP(4, "已允许通过企微,已响应"),
    UPLOAD_URI(5, "HTTP已上报调用企微uri");

    int step;
    String desc;

    public int getStep() {
        return this.step;
    }

    public String getDesc() {
        return this.desc;
    }

    AcceptStep(int step, String desc) {
        this.step = step;
        this.desc = desc;
    }
}
