/*
 * Looks up the chat-room entries of a collect plan group and delegates directly to
 * CollectPlanChatRoomMapper.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.service.CollectPlanChatRoomCommonService;
import com.syrizo.skynet.manager.dal.collect.entity.CollectPlanChatRoom;
import com.syrizo.skynet.manager.dal.collect.mapper.CollectPlanChatRoomMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CollectPlanChatRoomCommonServiceImpl implements CollectPlanChatRoomCommonService {

    @Autowired
    private CollectPlanChatRoomMapper collectPlanChatRoomMapper;

    @Override
    public List<CollectPlanChatRoom> queryCollectPlanChatRoomByGroupId(Long groupId) {
        // A null groupId returns a new empty mutable list without calling the mapper. Otherwise
        // the mapper's result is returned unchanged.
        if (groupId == null) {
            return new ArrayList<>();
        }
        return collectPlanChatRoomMapper.queryCollectPlanChatRoomByGroupId(groupId);
    }
}
