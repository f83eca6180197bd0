/*
 * Declares two steps for auto-reply messages: converting CommonMessage lists into
 * AutoReplyMessageDto lists, then filling business data into those DTOs, each step returning a
 * list.
 */
package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;

import java.util.List;

public interface LogicReplyMsgDtoService {

    /**
     * 将消息模型转换为统一消息模型
     * @param messageDtoList 消息模型
     * @return
     */
    List<AutoReplyMessageDto> fromCommonMessage(List<CommonMessage> messageDtoList);

    /**
     * 填充业务所需数据
     * @param messageDtoList 自动回复消息列表
     * @return
     */
    List<AutoReplyMessageDto> fillAutoReplyMessageDto(List<AutoReplyMessageDto> messageDtoList);
}
