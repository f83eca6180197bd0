package com.syrizo.skynet.logic.service.common;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants in
 * milliseconds.
 */
public interface Constants {
    long HEAT_BEAT = 8000;// 心跳高峰时间间隔 单位ms
    long NETWORK_DELAY = 1000;// 网络延迟 单位ms
    long HEAT_BEAT_MODIFIER = 5000;// 心跳修正系数 单位ms
}
