/*
 * Decides which chat-room groups a newly added friend should be linked to, then records those
 * links or raises their level. Both public entry points run in a transaction and pass the add
 * direction to handleAddGroup. That method reads the business customer id from the thread's
 * ReplyContext, loads the matching group configs and checks the time window of the first one. It
 * then keeps only the groups that queryGroupList returns and pairs each with its configured flow
 * level. autoAddFriendGroup inserts a relation for each new friend/group pair, or raises the
 * stored level when the traffic-level ranking favours the new one. Any exception inside
 * handleAddGroup is logged and marks the current transaction rollback-only instead of propagating.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.friend.entity.NewFriendGroupConfig;
import com.syrizo.skynet.logic.dal.friend.mapper.NewFriendGroupConfigMapper;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatAccountGroupRelation;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatAccountGroupRelationCriteria;
import com.syrizo.skynet.logic.dal.wechat.mapper.MarketingTrafficLevelMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountGroupRelationMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomGroupMapper;
import com.syrizo.skynet.logic.service.common.enums.AddFriendType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 自动拉群业务
 */
@Service
public class FriendAutoGroupHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendAutoGroupHandler.class);

    @Resource
    private NewFriendGroupConfigMapper newFriendGroupConfigMapper;
    @Resource
    private WechatChatRoomGroupMapper wechatChatRoomGroupMapper;
    @Resource
    private WechatAccountGroupRelationMapper wechatAccountGroupRelationMapper;
    @Resource
    private MarketingTrafficLevelMapper marketingTrafficLevelMapper;

    /**
     * 主动添加
     */
    @Transactional
    public void handleActiveAddFriend(WechatMessage wechatMessage) {
        log.info("handleActiveAddFriend params: {}", wechatMessage);
        handleAddGroup(wechatMessage, AddFriendType.INITIATIVE_ADD_FRIEND);

    }

    /**
     * 被动添加
     */
    @Transactional
    public void handlePassiveAddFriend(WechatMessage wechatMessage) {
        log.info("handlePassiveAddFriend params: {}", wechatMessage);
        handleAddGroup(wechatMessage, AddFriendType.PASSIVE_ADD_FRIEND);
    }

    /**
     * Needs ReplyContextUtil.get() to hold a context for the current thread. The message's
     * talkerId, the new friend, is what gets stored as wechatId on the relations; the message's
     * own wechatId only selects the configs.
     */
    private void handleAddGroup(WechatMessage wechatMessage, AddFriendType addFriendType) {
        String wechatId = wechatMessage.getWechatId();
        String talkerId = wechatMessage.getTalkerId();
        ReplyContext ctx = ReplyContextUtil.get();
        Long bizId = ctx.getBusinessCustomerId();

        try {
            List<NewFriendGroupConfig> configList = queryConfig(bizId, wechatId, addFriendType);
            if (CollectionUtils.isEmpty(configList)) {
                log.info("config is empty");
                return;
            }
            // 配置的时间判断,如果时间不在范围内,则不进行自动拉群
            Date startTime = configList.get(0).getStartTime();
            Date endTime = configList.get(0).getEndTime();
            // Only the first config's window is checked, so every returned config is treated as
            // sharing it. Both bounds null means no time limit; exactly one bound set is rejected
            // as a broken config.
            if (startTime == null && endTime != null || startTime != null && endTime == null) {
                log.warn("config time is error");
                return;
            }
            Date currentTime = new Date();
            if (startTime != null && currentTime.before(startTime)) {
                log.info("config time is not start");
                return;
            }
            if (endTime != null && currentTime.after(endTime)) {
                log.info("config time is end");
                return;
            }
            // If two configs name the same group, the later one's flow level wins in the map
            // below.
            List<Long> groupList = configList.stream().map(item -> item.getGroupId()).collect(Collectors.toList());
            Map<Long, Long> groupLevelMap = new HashMap<>();
            for (NewFriendGroupConfig config : configList) {
                groupLevelMap.put(config.getGroupId(), config.getFlowLevelId());
            }
            // 查询可用的群列表
            groupList = wechatChatRoomGroupMapper.queryGroupList(bizId, groupList);
            // queryGroupList has replaced the configured list, so only the groups it returns go
            // on, in its order; an empty result ends the handling without writing anything.
            if (CollectionUtils.isEmpty(groupList)) {
                log.warn("group list is empty");
                return;
            }
            List<Long> levelList = Lists.newArrayList();
            for (Long groupId : groupList) {
                levelList.add(groupLevelMap.get(groupId));
            }
            autoAddFriendGroup(bizId, talkerId, groupList, levelList);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("handleActiveAddFriend error : {}", e);
            // Marking rollback-only undoes writes already made in this transaction even though the
            // exception is swallowed. It relies on the @Transactional callers, since
            // currentTransactionStatus throws when no transaction is active.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

    /**
     * groupIds and levelList are parallel lists: index i of one pairs with index i of the other,
     * so both must be the same length.
     */
    private void autoAddFriendGroup(Long bizId, String wechatId, List<Long> groupIds, List<Long> levelList) {
        log.info("autoAddFriendGroup groupIds: {}, levelIds: {}", groupIds, levelList);

        List<WechatAccountGroupRelation> insertList = Lists.newArrayList();
        List<WechatAccountGroupRelation> updateList = Lists.newArrayList();
        // 分级判断
        Map<Long,Integer> trafficLevelMap = marketingTrafficLevelMapper.queryTrafficLevelMap(bizId);

        // One select per group: the number of queries grows with the size of the group list. The
        // traffic-level map turns a flow level id into a numeric rank, and ids missing from it
        // count as rank 0.
        for (int i = 0; i < groupIds.size(); i++) {
            Long groupId = groupIds.get(i);
            Long level = levelList.get(i);
            // 查询是否已经存在
            WechatAccountGroupRelationCriteria example = new WechatAccountGroupRelationCriteria();
            // Matches on friend and group only, so every existing row for the pair is compared
            // below.
            example.createCriteria()
                    .andWechatIdEqualTo(wechatId)
                    .andGroupIdEqualTo(groupId);
            List<WechatAccountGroupRelation> existList = wechatAccountGroupRelationMapper.selectByExample(example);
            if (CollectionUtils.isEmpty(existList)) { // 不存在
                WechatAccountGroupRelation groupRelation = new WechatAccountGroupRelation();
                groupRelation.setWechatId(wechatId);
                groupRelation.setGroupId(groupId);
                groupRelation.setFlowLevelId(level);
                insertList.add(groupRelation);
            } else { // 判断分级更新
                // Example: the stored id ranks 1 and the configured id ranks 3, so 3 > 1 and the
                // row gets the new level. With equal ranks, or a lower new rank, the row is left
                // unchanged, so a level is never downgraded.
                existList.forEach(exist -> {
                    // 数字大级别高
                    Integer newLevel = trafficLevelMap.getOrDefault(level,0);
                    Integer existLevel = trafficLevelMap.getOrDefault(exist.getFlowLevelId(),0);
                    if (newLevel > existLevel) {
                        exist.setFlowLevelId(level);
                        updateList.add(exist);
                    }
                });
            }
        }
        // Each batch call is made only when its list is non-empty, so a run where nothing changes
        // issues no writes.
        if (CollectionUtils.isNotEmpty(insertList)) {
            wechatAccountGroupRelationMapper.addWechatAccountGroupRelationBatch(insertList);
        }
        if (CollectionUtils.isNotEmpty(updateList)) {
            wechatAccountGroupRelationMapper.batchUpdateById(updateList);
        }
    }

    private List<NewFriendGroupConfig> queryConfig(Long bizId, String wechatId, AddFriendType addFriendType) {
        // addFriendType.getValue() selects the configs for the active or the passive add
        // direction.
        return newFriendGroupConfigMapper.queryWechatGroupConfig(bizId, wechatId, addFriendType.getValue());
    }
}
