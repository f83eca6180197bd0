/*
 * Runs a debug command carried in an incoming WeChat message through DebugEntrance and pushes the
 * outcome back as a text reply from the message's wechatId to its talkerId. A null or invalid
 * result means the text was not a command, so it returns false. Any handled result, or any
 * exception, returns true.
 */
package com.syrizo.skynet.logic.handler.debug;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.client.PushMsgService;
import com.syrizo.skynet.link.service.dto.util.PushMsgBuilder;
import com.syrizo.skynet.logic.service.debug.DebugEntrance;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DebugReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(DebugReplyHandler.class);

    @Autowired
    private DebugEntrance debugEntrance;
    @Autowired
    private PushMsgService pushMsgService;

    /**
     * 接收调试消息
     *
     * @return 业务是否处理该消息了
     */
    public boolean recvText(WechatMessage wechatMessage) {

        String from = wechatMessage.getWechatId();
        String to = wechatMessage.getTalkerId();

        // The builder is created before the try so the success path and the exception path send to
        // the same addresses.
        PushMsgBuilder builder = PushMsgBuilder.builder().to(to).from(from).control(false);

        try {
            DebugResult result = debugEntrance.process(wechatMessage);

            if (result == null || !result.isValid()) {
                // 当不是命令时,应该放开授权
                return false;
            }

            // A code of 0 sends the message as is. Any other code is prefixed, so code 3 with
            // message "x" becomes "error code: 3\nx".
            if (result.getCode() == 0) {
                pushMsgService.pushMessage(builder.text(result.getMsg()).build());
            } else {
                pushMsgService.pushMessage(
                        builder.text("error code: " + result.getCode() + "\n" + result.getMsg()).build());
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Debug failed", e);
            DebugResult result = DebugResult.exception(e);
            pushMsgService.pushMessage(builder.text(result.getMsg()).build());
        }

        // Reached only after an exception, which was already reported to the talker, so the
        // message still counts as handled.
        return true;
    }
}
