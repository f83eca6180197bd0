package com.syrizo.skynet.logic.service.common;

import com.syrizo.skynet.logic.service.common.enums.MultipleKeywordStrategy;
import com.syrizo.skynet.logic.service.common.enums.SystemParamName;

/**
 * 与商家账号相关配置Manager
 */
public interface SettingService {

    /**
     * 查询配置参数对应值
     */
    String getSettingValue(SystemParamName param, Long merchantId);

    /**
     * 1.发送给好友的间隔时间
     */
    Integer getFriendSendIntervalTime(Long merchantId);

    /**
     * 2.发送给群的间隔时间
     */
    Integer getGroupSendIntervalTime(Long merchantId);

    /**
     * 3.任务/(群发)定时发送/自动回复-间隔消息-所有成员/每隔N个群成员
     */
    Integer getMemberIntervalNum(Long merchantId);

    /**
     * 4.若是从群内点击回复,是否自动@（1：开启@；0：不@）
     */
    boolean isAtMember(Long merchantId);

    /**
     * 5.从群内点击回复时间段内，允许接收回复的消息
     * （1：只接收@机器人的消息；0：接收所有消息）
     */
    boolean isReferText(Long merchantId);

    /**
     * 6.发送给群时 是否需要@机器人(1:不@即隐藏;0:正常显示)
     */
    boolean needAtRobot(Long merchantId);

    /**
     * 7.（群聊）当多个关键字命中时（在群聊中，是群成员或型管理员发送消息触发的策略）
     * （1.回复菜单选项供用户选择） （2.回复最近一条）
     */
    MultipleKeywordStrategy getGroupMultipleKeywordStrategy(Long merchantId);

    /**
     * 8.（群聊）回复消息时间内相同消息不回复(1.开启；0：关闭)
     */
    boolean getGroupReplyDeduplicateEnabled(Long merchantId);

    /**
     * 9.（群聊）回复消息时间内相同消息不回复时间(分钟)
     */
    Integer getGroupReplyDeduplicateTime(Long merchantId);

    /**
     * 10.好友聊天/指定好友自动回复中 手动单独定义关键词时
     * （1：回复后，好友聊天中的所有回复设置将失效；0：回复后，好友聊天中的所有回复将仍生效）
     */
    boolean isReferFriendText(Long merchantId);

    /**
     * 11.（好友聊天）当多个关键字命中时
     * （在好友聊天中，是好友或型管理员发送消息触发的策略）
     *
     * @return （1.回复菜单选项供用户选择） （2.回复最近一条）
     */
    MultipleKeywordStrategy getFriendMultipleKeywordStrategy(Long merchantId);

    /**
     * 12.（好友聊天）回复消息时间内相同消息不回复(1.开启；0：关闭)
     */
    boolean getFriendReplyDeduplicateEnabled(Long merchantId);

    /**
     * 13.（好友聊天）回复消息时间内相同消息不回复时间(分钟)
     */
    Integer getFriendReplyDeduplicateTime(Long merchantId);
}
