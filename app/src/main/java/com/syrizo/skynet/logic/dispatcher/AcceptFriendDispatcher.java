/*
 * Recognises friend-request acceptance messages by their content and passes them to
 * AcceptFriendHandler on a fixed pool of four worker threads, so the caller does not wait for
 * handling. A caller is expected to test a message with isAcceptFriendMessage before passing it to
 * dispatchMessage.
 */
package com.syrizo.skynet.logic.dispatcher;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.handler.biz.AcceptFriendHandler;
import com.syrizo.skynet.logic.service.common.utils.NamedThreadFactory;
import com.syrizo.skynet.manager.common.utils.ThreadPoolMonitorUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AcceptFriendDispatcher {

    private static final Logger log = LoggerFactory.getLogger(AcceptFriendDispatcher.class);

    @Autowired
    private AcceptFriendHandler acceptFriendHandler;

    /**
     * Shared by every dispatchMessage call, so at most four handler runs proceed at once and
     * further tasks wait in the pool's queue.
     */
    private ExecutorService executors = Executors.newFixedThreadPool(4, new NamedThreadFactory(
            "acceptFriendMsgPool"));

    @PostConstruct
    public void init() {
        ThreadPoolMonitorUtils.addToMonitor(executors);
    }


    /**
     * This is a plain substring test: it returns true only when the text is non-null and contains
     * all of ticket, opcode and scene anywhere, so null text yields false.
     */
    public boolean isAcceptFriendMessage(WechatMessage wechatMessage) {
        String contentValueStr = wechatMessage.getMessage();
        if (contentValueStr == null || !contentValueStr.contains("ticket") || !contentValueStr.contains(
                "opcode")
                || !contentValueStr.contains("scene")) {
            return false;
        }
        return true;
    }


    public void dispatchMessage(WechatMessage wechatMessage) {
        log.info("dispatch acceptFriendMsg {}", wechatMessage);
        // Returns at once and discards the Future, so exceptions from the handler are caught and
        // logged inside the task.
        executors.submit(() -> {
            try {
                acceptFriendHandler.handler(wechatMessage);
            } catch (Exception e) {
                log.error("execute with error", e);
            }
        });
    }

}
