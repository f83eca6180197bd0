/*
 * Implements the "host" debug command. It ignores its arguments and replies with the local host
 * name and a few JVM system properties, one per line.
 */
package com.syrizo.skynet.logic.service.debug.impl;

import com.syrizo.skynet.logic.service.debug.DebugService;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class HostDebugService implements DebugService {
    private static final Logger log = LoggerFactory.getLogger(HostDebugService.class);

    @Override
    public String getCmd() {
        return "host";
    }

    @Override
    public DebugResult process(String wechatId, String talkerId, String...args) {
        log.info("query host info with wechatId={}, args={}", wechatId, Arrays.toString(args));
        StringBuilder sb = new StringBuilder();
        // If the local host name can't be resolved, the stack trace goes to standard error and the
        // host line is left out of the reply.
        try {
            InetAddress addr = InetAddress.getLocalHost();
            sb.append("host.name:").append(addr.getHostName()).append("\n");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        String[] params = {"os.name", "os.arch", "os.version", "java.vendor", "java.version"};
        for (int i = 0; i < params.length; i++) {
            String name = params[i];
            String value = System.getProperty(name);
            sb.append(name).append("=").append(value);
            // Lines are joined with newlines, with no trailing one; an unset property prints as
            // "name=null".
            if (i < params.length - 1) {
                sb.append("\n");
            }
        }
        return DebugResult.ok(sb.toString());
    }
}
