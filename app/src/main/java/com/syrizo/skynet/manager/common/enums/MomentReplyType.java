/*
 * Codes reply kinds as 1 for thumbUp and 2 for comment, read through getMomentType.
 */
package com.syrizo.skynet.manager.common.enums;

public enum MomentReplyType {

    //类型 1 点赞 2评论
    comment(2),
    thumbUp(1);

    private int type;

    public int getMomentType() {
        return type;
    }

    private MomentReplyType(int type) {
        this.type = type;
    }

}
