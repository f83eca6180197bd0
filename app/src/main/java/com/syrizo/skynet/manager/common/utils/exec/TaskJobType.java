package com.syrizo.skynet.manager.common.utils.exec;

/**
 * task类型
 */
public enum TaskJobType {
    /** 群发 */
    GROUPSEND
}
