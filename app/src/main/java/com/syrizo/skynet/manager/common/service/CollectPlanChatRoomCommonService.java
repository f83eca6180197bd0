package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.collect.entity.CollectPlanChatRoom;

import java.util.List;

/**
 * 采集
 */
public interface CollectPlanChatRoomCommonService {
    /**
     * 查询分组下的采集计划
     */
    List<CollectPlanChatRoom> queryCollectPlanChatRoomByGroupId(Long groupId);
}
