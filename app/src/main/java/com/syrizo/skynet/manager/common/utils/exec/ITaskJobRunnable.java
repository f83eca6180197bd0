package com.syrizo.skynet.manager.common.utils.exec;

/**
 * @Description 运行单位，可以执行的 启动单位
 */
public interface ITaskJobRunnable {
    /**
     * Declares no checked exceptions, so implementations handle their own.
     */
    void run();
}
