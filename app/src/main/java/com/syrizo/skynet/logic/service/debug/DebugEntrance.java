/*
 * Routes debug commands sent by chat operators to the DebugService bean whose getCmd matches the
 * first word of the message. At startup every DebugService bean is collected into beanMap, keyed
 * by command, and run then switches the feature off if no secret is configured. A message passes
 * only if the feature is on, the sender is an operator per OpManager, and the sender either
 * already has an OpSession or begins the message with the secret. Each accepted message refreshes
 * that session before the command is dispatched.
 */
package com.syrizo.skynet.logic.service.debug;

import com.google.common.collect.Maps;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class DebugEntrance implements CommandLineRunner, ApplicationContextAware {
    private static final Logger log = LoggerFactory.getLogger(DebugEntrance.class);

    @Autowired
    private OpSession opSession;
    @Autowired
    private OpManager opManager;

    @Value("${debugEntrance.enabled:false}")
    private boolean isEnabled;
    @Value("${debugEntrance.secret:}")
    private String secret;

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void run(String... args) throws Exception {
        // Runs after the context has started. Enabling the feature without a non-blank secret
        // silently turns it off, so valid and the prefix strip in process can rely on a non-blank
        // secret.
        if (isEnabled) {
            if (StringUtils.isBlank(secret)) {
                isEnabled = false;
                return;
            }
            log.info("WARNING: DEBUG MODE ENABLED.");
        }
    }

    /**
     * Keyed by getCmd; if two beans return the same command, the one registered later replaces the
     * earlier one.
     */
    private Map<String, DebugService> beanMap = Maps.newConcurrentMap();

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        String[] beanNames = applicationContext.getBeanNamesForType(DebugService.class);
        for (String beanName : beanNames) {
            DebugService bean = applicationContext.getBean(beanName, DebugService.class);
            beanMap.put(bean.getCmd(), bean);
        }
        log.info("beanMap={}", beanMap);
    }

    private boolean valid(String message, String talkerId) {
        if (!isEnabled) {
            return false;
        }
        if (!opManager.isOp(talkerId)) {
            return false;
        }
        if (opSession.exist(talkerId)) {
            return true;
        }
        if (!StringUtils.isBlank(secret) && message.startsWith(secret)) {
            log.info("Op logged in with wechatId={}", talkerId);
            return true;
        }
        return false;
    }

    /**
     * 处理操作人发来的调试命令
     *
     * @param wechatMessage 微信消息
     * @return 返回结果
     */
    public DebugResult process(WechatMessage wechatMessage) {
        String message = wechatMessage.getMessage();
        String wechatId = wechatMessage.getWechatId();
        String talkerId = null;
        if (wechatMessage.getTalkerType() == 1) {
            talkerId = wechatMessage.getTalkerId();
        } else {
            talkerId = wechatMessage.getChatroomTalkerId();
        }
        if (!valid(message, talkerId)) {
            return DebugResult.invalid();
        }

        // Every accepted message restarts the session timeout, so an operator who logged in with
        // the secret can keep sending bare commands.
        opSession.set(talkerId);
        if (message.startsWith(secret)) {
            message = message.substring(secret.length());
        }
        // Split treats runs of spaces as one separator, so the secret followed by "chatroom  -q
        // foo" gives cmd "chatroom" and args2 ["-q", "foo"]. An unknown command, or a message that
        // is only the secret, lists the known commands.
        String[] args = StringUtils.split(message, " ");
        int len = args.length;
        if (args == null || len == 0) {
            return DebugResult.ok("命令: " + StringUtils.join(beanMap.keySet(), ", "));
        }

        String cmd = args[0];
        DebugService bean = beanMap.get(cmd);
        if (bean == null) {
            return DebugResult.ok("命令: " + StringUtils.join(beanMap.keySet(), ", "));
        }
        String[] args2 = new String[len - 1];
        if (len > 1) {
            System.arraycopy(args, 1, args2, 0, len - 1);
        }
        return bean.process(wechatId, talkerId, args2);
    }
}
