package com.syrizo.skynet.stubs.link;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syrizo.skynet.link.service.PushService;
import com.syrizo.skynet.link.service.WechatOpService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;

/**
 * Plain stand-in of the link server, which commands the WeChat phones (not rebuilt here).
 * Its WechatOpService and PushService beans write each request as one JSON line
 * {"service","method","args"} to ${link.standin.log} and answer success (code 0).
 * Status queries answer every id online, except the ids listed in ${link.standin.offline}.
 */
@Configuration
public class LinkStandIn {

    private static final Logger log = LoggerFactory.getLogger(LinkStandIn.class);

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Value("${link.standin.log:target/link-standin.log}")
    private String logFile;

    @Value("${link.standin.offline:}")
    private Set<String> offline = new HashSet<>();

    @Bean
    public WechatOpService wechatOpService() {
        return proxy(WechatOpService.class);
    }

    @Bean
    public PushService pushService() {
        return proxy(PushService.class);
    }

    private <T> T proxy(Class<T> type) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("toString") ? type.getSimpleName() + " stand-in" : method.invoke(this, args);
            }
            record(type, method, args);
            return answer(method, args);
        });
        return type.cast(proxy);
    }

    private synchronized void record(Class<?> type, Method method, Object[] args) throws IOException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("service", type.getSimpleName());
        line.put("method", method.getName());
        line.put("args", args == null ? List.of() : Arrays.asList(args));
        String json = objectMapper.writeValueAsString(line);
        log.info("link stand-in: {}", json);
        new File(logFile).getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(json + "\n");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object answer(Method method, Object[] args) {
        BaseResponse response = new BaseResponse();
        response.setCode(0);
        response.setMsg("success");
        Collection<String> ids = args != null && args.length > 0 && args[0] instanceof Collection ? (Collection<String>) args[0] : List.of();
        switch (method.getName()) {
            case "queryWechatsStatus":
                response.setData(ids.stream().map(id -> {
                    WechatStatusInfo info = new WechatStatusInfo();
                    info.setWId(id);
                    info.setOnline(!offline.contains(id));
                    // an online phone is connected from an address; an offline one has none
                    info.setIp(info.isOnline() ? "127.0.0.1" : null);
                    return info;
                }).collect(Collectors.toList()));
                break;
            case "queryOnlineWechats":
                response.setData(ids.stream().filter(id -> !offline.contains(id)).collect(Collectors.toSet()));
                break;
            default:
                break;
        }
        return response;
    }
}
