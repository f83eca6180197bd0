/*
 * Declares the one lookup that returns a MarketChatRoomConfigDto, the group-reception settings
 * shared by the drainage and fission invite flows.
 */
package com.syrizo.skynet.logic.service.marketing;

import com.syrizo.skynet.logic.service.marketing.dto.MarketChatRoomConfigDto;

public interface MarketingCommonService {
    /**
     * 获取群接待配置①获客引群②裂变引群
     *
     * @param chatRoomId 如果：群id==null，则查询群聊默认配置；否则，查询群聊详情
     */
    MarketChatRoomConfigDto getChatRoomConfig(String chatRoomId);
}
