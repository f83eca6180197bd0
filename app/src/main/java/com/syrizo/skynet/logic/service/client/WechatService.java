package com.syrizo.skynet.logic.service.client;

import java.util.List;

/**
 * <p>
 * 微信服务接口
 * </p>
 */
public interface WechatService {

    /**
     * 群聊支持的最大微信id人数
     */
    int MAX_MEMBER_COUNT = 500;

    /**
     * 邀请入群
     * @param wechatId 发出邀请的机器人微信id
     * @param memberIds 被邀请人微信id列表
     * @param chatroomId 群id
     */
    void inviteToRoom(String wechatId, List<String> memberIds, String chatroomId);


}
