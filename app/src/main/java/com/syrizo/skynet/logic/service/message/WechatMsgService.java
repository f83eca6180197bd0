/*
 * Contract for group-send settings, the daily service-window check, chat room ownership lookups
 * and owner-change events, and stripping @mentions of given members from group message text.
 */
package com.syrizo.skynet.logic.service.message;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.message.dto.GroupSendConfigDto;

import java.util.Date;
import java.util.List;

public interface WechatMsgService {
    /**
     * 获取配置信息
     */
    GroupSendConfigDto getConfig();

    boolean isServiceTime();

    boolean isChatRoomOwner(WechatMessage message);

    void onBecomeOwnerEvent(String wechatId, String chatroomId, Date createTime);


    /**
     * 去掉群消息中的@群成员
     */
    String removeAtMembers(String content, String chatroomId, List<String> atUsers);
}
