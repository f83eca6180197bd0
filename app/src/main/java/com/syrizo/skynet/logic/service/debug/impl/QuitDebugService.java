/*
 * Handles the "quit" command: it drops the caller's debug session held in OpSession and answers
 * with a farewell message.
 */
package com.syrizo.skynet.logic.service.debug.impl;

import com.syrizo.skynet.logic.service.debug.DebugService;
import com.syrizo.skynet.logic.service.debug.OpSession;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QuitDebugService implements DebugService {
    private static final Logger log = LoggerFactory.getLogger(QuitDebugService.class);

    @Autowired
    private OpSession opSession;


    @Override
    public String getCmd() {
        return "quit";
    }

    @Override
    public DebugResult process(String wechatId, String talkerId, String... args) {
        log.info("Quit op {}", talkerId);
        // Sessions are keyed by talker id alone, so the bot id and any arguments play no part.
        opSession.delete(talkerId);
        return DebugResult.ok("Bye bye!");
    }
}
