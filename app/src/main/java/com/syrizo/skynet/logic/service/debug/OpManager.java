/*
 * Holds the operator ids read from configuration and answers whether a sender is an operator. An
 * id in the list is still refused when the account cache reports it as a robot.
 */
package com.syrizo.skynet.logic.service.debug;

import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.common.util.set.Sets;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OpManager {
    private Set<String> opSet = Sets.newConcurrentHashSet();

    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;

    /**
     * Parses a comma-separated list, dropping blank entries and trimming the rest, so "a, b,,c"
     * yields {a, b, c}. With no default, a missing property fails startup.
     */
    @Value("${debugEntrance.op}")
    public void setLogitechOp(String op) {
        opSet = Arrays
                .stream(op.split(","))
                .filter(it -> StringUtils.isNotBlank(it))
                .map(it -> it.trim())
                .collect(Collectors.toSet());
    }
    public boolean isOp(String wechatId) {
        return opSet.contains(wechatId) && !wechatAccountCacheService.isRobot(wechatId);
    }
}
