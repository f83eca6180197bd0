/*
 * Work body that a TaskJobRun wraps, logging any exception it throws.
 */
package com.syrizo.skynet.manager.common.utils.exec;

/**
 * 用于执行task的runnable
 */
public interface ITaskRunnable {
    void run();
}
