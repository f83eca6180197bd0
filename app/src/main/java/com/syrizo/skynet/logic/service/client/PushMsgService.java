package com.syrizo.skynet.logic.service.client;

import com.syrizo.skynet.link.service.dto.PushMessageRequestS;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;

import java.util.List;

/**
 *  消息发送接口
 */
public interface PushMsgService {

    //休眠时长 100ms
    long SLEEP = 100L;

    /**
     * 推送消息
     * @param botId 机器人微信id
     * @param wechatId 微信好友robot_wechat_id
     * @param sceneType 推送场景
     * @param content 邀请人内容
     */
    boolean pushMessage(String botId, String wechatId, Integer sceneType, String content, List<String> partnerList);

    /**
     * 推送消息
     */
    void pushMessage(PushMessageRequestS request);

    /**
     * 查询微信状态
     * @param wechatIds 微信wechatIds
     */
    List<WechatStatusInfo> queryWechatStatus(List<String> wechatIds);

    /**
     * 短暂休眠
     */
    void sleep();

    /**
     * 自定义休眠
     */
    void sleep(long interval);
}
