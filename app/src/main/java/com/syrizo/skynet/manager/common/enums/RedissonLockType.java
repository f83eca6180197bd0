/*
 * Names two lock kinds, each holding only a descriptive label string.
 */
package com.syrizo.skynet.manager.common.enums;

public enum RedissonLockType {

    ReentrantLock("可重入锁"),
    FairLock("公平锁");

    RedissonLockType(String type) {
        this.type = type;
    }


    String type;
}
