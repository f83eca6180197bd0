/*
 * Delay queue contract: put stores a key with a delay in seconds, and pull returns an untyped
 * list.
 */
package com.syrizo.skynet.manager.common.service;

import java.util.List;

public interface DelayQueue {
    void put(String key, long delaySeconds);

    List pull();

}
