package com.syrizo.skynet.logic.service.message;

import com.syrizo.skynet.logic.service.reply.dto.IntervalSendMessageReqDto;

/**
 * 定时（间隔）发送消息接口
 */
public interface IntervalSendMessageService {

    /**
     * 添加群、群消息、群成员等数据
     *
     * @param req 请求参数
     */
    void addMember(IntervalSendMessageReqDto req);

    /**
     * 发送到期的待发送消息
     *
     * @param id 起始消息id
     */
    void sendMessage(Long id);
}
