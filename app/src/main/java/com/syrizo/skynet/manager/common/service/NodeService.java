package com.syrizo.skynet.manager.common.service;

import java.util.Set;

/**
 * 组织结构节点服务
 */
public interface NodeService {

    /**
     * 查询节点的全部下级节点id，商户取当前登录上下文
     */
    Set<Long> getPosterityIds(Set<Long> nodeIds);
}
