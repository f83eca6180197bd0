/*
 * Creates threads named after a fixed prefix plus a running number, so a pool's threads can be
 * found by prefix.
 */
package com.syrizo.skynet.manager.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为 namePrefix-序号 的线程工厂，ThreadPoolMonitorUtils按前缀监控线程池
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String namePrefix;

    /**
     * Starts at 1, so threads are named prefix-1, prefix-2 and so on. The atomic counter gives
     * concurrent newThread calls distinct numbers.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, namePrefix + "-" + threadNumber.getAndIncrement());
    }

    public String getNamePrefix() {
        return namePrefix;
    }
}
