/*
 * Its single operation takes a lock key, a candidate leader id and a raw Callable to execute.
 */
package com.syrizo.skynet.manager.common.service;

import java.util.concurrent.Callable;

/**
 * 使用分布式锁来进行选主
 */
public interface SelectLeaderService {
    void selectLeaderAndExec(String lockKey, String leaderId, Callable callable);
}
