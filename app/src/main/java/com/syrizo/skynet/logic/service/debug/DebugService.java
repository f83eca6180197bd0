package com.syrizo.skynet.logic.service.debug;

import com.syrizo.skynet.logic.service.debug.dto.DebugResult;

/**
 * One debug command, chosen by DebugEntrance when getCmd() matches the message's first word.
 */
public interface DebugService {
    /**
     * 服务的command
     */
    String getCmd();

    /**
     * 命令运行入口
     * @param wechatId 机器人微信ID
     * @param talkerId 操作人微信ID
     * @param required 运行的命令
     * @return 处理结果
     */
    DebugResult process(String wechatId, String talkerId, String...required);
}
