/*
 * Thread factory for executors that gives each thread a readable numbered name.
 */
package com.syrizo.skynet.logic.service.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以 "名称-序号" 命名线程的线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * A shared atomic counter, so threads are numbered 1, 2, 3 in creation order even when several
     * threads call newThread at once.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = name + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // With the name "worker", the first thread is "worker-1" and the next is "worker-2".
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // both are reset to give a non-daemon thread at normal priority.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
