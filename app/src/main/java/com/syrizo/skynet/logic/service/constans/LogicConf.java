package com.syrizo.skynet.logic.service.constans;

/**
 * 通用常量配置
 */
public class LogicConf {


    /**
     * 关键词分隔符
     */
    public static final String KEYWORD_DELIMITER = ",";
    /**
     * 群邀请确认回复的类型
     */
    public static final int _INVITE_CHATROOM_CONFIRM_RESPONSE_TYPE = -21;
}
