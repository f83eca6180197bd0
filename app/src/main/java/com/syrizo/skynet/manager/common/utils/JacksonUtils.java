/*
 * Hands out one process-wide ObjectMapper that skips unknown JSON properties instead of failing.
 */
package com.syrizo.skynet.manager.common.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 共享的Jackson ObjectMapper，忽略未知属性
 */
public class JacksonUtils {

    private static final ObjectMapper INSTANCE = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getInstance() {
        // Every caller gets the same instance, so reconfiguring it changes the behaviour for all
        // users.
        return INSTANCE;
    }
}
