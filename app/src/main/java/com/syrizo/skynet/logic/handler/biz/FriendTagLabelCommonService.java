/*
 * Groups label items by flow level id and calls MarketingTrafficLevelHelper once per level with
 * that level's label ids. A null or empty set returns false; otherwise it returns true after the
 * calls.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.google.common.collect.Lists;
import com.syrizo.skynet.logic.handler.marketing.MarketingTrafficLevelHelper;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 标签营销活动通用服务
 */
@Component
public class FriendTagLabelCommonService {
    private static final Logger log = LoggerFactory.getLogger(FriendTagLabelCommonService.class);

    @Autowired
    private MarketingTrafficLevelHelper marketingTrafficLevelHelper;

    /**
     * 打标签入口
     */
    public boolean tagLabel(Set<LabelItemDto> labelItemDtos) {
        if (CollectionUtils.isEmpty(labelItemDtos)) {
            return false;
        }
        //根据flowLevelId 分组labelId
        Map<Long, List<Long>> levelIdMap = new HashMap<>();
        // For example, items (level 1, label 10), (level 1, label 11) and (level 2, label 20) give
        // {1: [10, 11], 2: [20]} and two helper calls.
        for (LabelItemDto itemDto : labelItemDtos) {
            List<Long> list = levelIdMap.computeIfAbsent(itemDto.getFlowLevelId(), t -> Lists.newArrayList());
            list.add(itemDto.getLabelId());
        }
        // HashMap iteration order is unspecified, so the per-level calls come in no fixed order.
        levelIdMap.forEach((levelId, labelIds) -> {
            //1. 标签营销
            marketingTrafficLevelHelper.onFriendIsJoined(levelId, labelIds);
        });
        return true;
    }
}
