/*
 * Keeps one ReplyContext per thread: get creates it on first use and remove discards it.
 */
package com.syrizo.skynet.logic.context;

/**
 * 当前线程处理中消息的回复上下文
 */
public final class ReplyContextUtil {

    /**
     * withInitial means get never returns null and builds a fresh context after each remove.
     */
    private static final ThreadLocal<ReplyContext> CONTEXT = ThreadLocal.withInitial(ReplyContext::new);

    private ReplyContextUtil() {
    }

    /**
     * 获取当前线程的上下文，没有时新建
     */
    public static ReplyContext get() {
        return CONTEXT.get();
    }

    /**
     * 清除当前线程的上下文
     */
    public static void remove() {
        // Pooled threads keep their value until it is removed, so skipping this lets one message's
        // context carry into the next task on that thread.
        CONTEXT.remove();
    }
}
