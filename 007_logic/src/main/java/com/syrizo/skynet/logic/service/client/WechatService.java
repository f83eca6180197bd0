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
     * @param chatRoomId 群id
     * @param wechatIds 被邀请人微信id列表
     * @param requestId 任务id
     */
    void inviteToRoom(String chatRoomId, List<String> wechatIds, String requestId);


}
