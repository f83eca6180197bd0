/*
 * Tags WeChat contacts with traffic-level sub-tags inside tag groups, for the business customer
 * taken from the current reply context. When members join a group chat, onJoinGroup copies that
 * chatroom's template relations to each non-robot member. When a friend is added, onFriendIsJoined
 * applies one sub-tag id to each given tag group for the talker. Both look up the relations the
 * contact already has in a group. If there are none they queue a new row; otherwise they replace a
 * row's sub-tag only when its level in the customer's level map is strictly higher. New rows are
 * then inserted in one batch, and changed rows are updated one by one.
 */
package com.syrizo.skynet.logic.handler.marketing;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatAccountGroupRelation;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatAccountGroupRelationCriteria;
import com.syrizo.skynet.logic.dal.wechat.mapper.MarketingTrafficLevelMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountGroupRelationMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 营销流量等级帮助类
 * </p>
 */
@Component
public class MarketingTrafficLevelHelper {

    private static final Logger log = LoggerFactory.getLogger(MarketingTrafficLevelHelper.class);

    @Autowired
    private MarketingTrafficLevelMapper marketingTrafficLevelMapper;
    @Autowired
    private WechatAccountGroupRelationMapper wechatAccountGroupRelationMapper;


    //好友在群里 获取群组给成员打标签
    public void onJoinGroup() {
        ReplyContext ctx = ReplyContextUtil.get();
        String chatRoomId = ctx.getChatroomId();
        //排除机器人后的入群成员
        List<String> memberIds = ctx.getJoinGroupWithoutRobotWechatIds();
        // If every joining member was filtered out, the method returns before any database access.
        if (CollectionUtils.isEmpty(memberIds)) {
            log.info("No memberIds found, requestId={}. Maybe they are robot or in blacklist, " +
                    "buId={}, wechatIds={}", ctx.getRequestId(), ctx.getBusinessCustomerId(),
                    ctx.getJoinGroupWechatIds());
            return;
        }

        log.info("add wechat room member tags, chatRoomId={}, list={}", chatRoomId, memberIds);
        //关联表记录查询
        WechatAccountGroupRelationCriteria wechatAccountGroupRelationCriteria = new WechatAccountGroupRelationCriteria();
        // Relations for this chatroom that have no wechat id act as the room's template, and each
        // template row is copied to every member.
        wechatAccountGroupRelationCriteria.createCriteria()
                .andChatRoomIdEqualTo(chatRoomId).andWechatIdIsNull();
        //查找关联表记录
        List<WechatAccountGroupRelation> groupRelationList = wechatAccountGroupRelationMapper.selectByExample(wechatAccountGroupRelationCriteria);
        // With no template rows there is nothing to copy, so the level map is never loaded.
        if (CollectionUtils.isEmpty(groupRelationList)) {
            return;
        }
        //key是子标签id value是级别   得到一个标签级别的map
        Map<Long, Integer> trafficLevelMap = marketingTrafficLevelMapper.queryTrafficLevelMap(ctx.getBusinessCustomerId());

        //标签关联关系数据的集合
        List<WechatAccountGroupRelation> list4Add = new ArrayList<>();
        List<WechatAccountGroupRelation> list4Update = new ArrayList<>();
        // One existence query runs per template row and member, so 3 template rows and 4 members
        // give 12 lookups.
        for (WechatAccountGroupRelation groupRelation : groupRelationList) {
            for (String wechatId : memberIds) {
                Long groupId = groupRelation.getGroupId();
                // The lookup matches by member and tag group only, not by chatroom, so a tag the
                // member already holds in that group from elsewhere is compared rather than
                // duplicated.
                List<WechatAccountGroupRelation> existList  =  this.queryExistGroupRelationList(wechatId, groupId);

                //如果没有则创建关联标签关系数据对象 ，用于后续数据新增到库表
                if (CollectionUtils.isEmpty(existList)) {
                    WechatAccountGroupRelation record = new WechatAccountGroupRelation();
                    record.setWechatId(wechatId);//成员微信id
                    record.setGroupId(groupRelation.getGroupId());//标签组id
                    record.setChatRoomId(groupRelation.getChatRoomId());//群id
                    // The new row takes the template's chatroom and sub-tag, and its wechat id is
                    // set to the member.
                    record.setFlowLevelId(groupRelation.getFlowLevelId());//子标签id
                    list4Add.add(record);
                    continue;
                }

                //如果有则更新 新标签级别大于已有标签级别才更新
                existList.forEach(it -> {
                    // Example: a template sub-tag at level 3 replaces an existing one at level 2,
                    // but an equal level 2 does not. A template sub-tag missing from the map is
                    // level 0, so it never replaces anything.
                    Integer newLevel = trafficLevelMap.getOrDefault(groupRelation.getFlowLevelId(), 0);
                    Integer existLevel = trafficLevelMap.getOrDefault(it.getFlowLevelId(), 0);
                    if (newLevel > existLevel) {
                        it.setFlowLevelId(groupRelation.getFlowLevelId());
                        // The loaded entity is changed in place and queued, so the later update
                        // writes it back by its own key.
                        list4Update.add(it);
                    }
                });
            }
        }

        //如果有关联标签 进行保存
        if (CollectionUtils.isNotEmpty(list4Add)) {
            // Inserts happen only after every pair has been checked, so rows queued in this call
            // are not visible to the lookups above.
            wechatAccountGroupRelationMapper.addWechatAccountGroupRelationBatch(list4Add);
        }
        //更新关联标签
        if (CollectionUtils.isNotEmpty(list4Update)) {
            list4Update.forEach(it -> {
                // Each changed row is written with its own update call rather than in a batch.
                wechatAccountGroupRelationMapper.updateByPrimaryKeySelective(it);
            });
        }
    }


    /**
     * 好友已经通过  打标签
     * @param levelId 子标签id
     * @param categoryTags 标签组id
     */
    public void onFriendIsJoined(Long levelId, List<Long> categoryTags) {
        ReplyContext ctx = ReplyContextUtil.get();
        // The talker from the reply context is the contact being tagged.
        String wechatId =ctx.getTalkerId();

        log.info("batch tag with wechatId={}, levelId={}, tags={}", wechatId, levelId, categoryTags);

        //标签组id
        if (CollectionUtils.isEmpty(categoryTags)) {
            log.info("No tags");
            return;
        }
        //key是子标签id value是级别   得到一个标签级别的map
        Map<Long, Integer> trafficLevelMap = marketingTrafficLevelMapper.queryTrafficLevelMap(ctx.getBusinessCustomerId());

        List<WechatAccountGroupRelation> list4Add = new ArrayList<>();
        List<WechatAccountGroupRelation> list4Update = new ArrayList<>();

        for (Long groupId : categoryTags) {
            List<WechatAccountGroupRelation> existList  =  this.queryExistGroupRelationList(wechatId, groupId);
            //如果没有则创建关联标签关系数据对象 ，用于后续数据新增到库表
            if (CollectionUtils.isEmpty(existList)) {
                WechatAccountGroupRelation accountGroupRelation = new WechatAccountGroupRelation();
                accountGroupRelation.setWechatId(wechatId);//联系人微信id
                accountGroupRelation.setGroupId(groupId);//标签组id
                // Rows created here carry no chatroom id; only the tag group and the given sub-tag
                // are set.
                accountGroupRelation.setFlowLevelId(levelId);//子标签id
                list4Add.add(accountGroupRelation);
                continue;
            }

            //如果有则更新 新标签级别大于已有标签级别才更新
            existList.forEach(it -> {
                // The new level is the same for every group in this call. For example, a levelId
                // at level 1 overrides only existing sub-tags at level 0 or missing from the map.
                Integer newLevel = trafficLevelMap.getOrDefault(levelId, 0);
                Integer existLevel = trafficLevelMap.getOrDefault(it.getFlowLevelId(), 0);
                if (newLevel > existLevel) {
                    it.setFlowLevelId(levelId);
                    list4Update.add(it);
                }
            });
        }
       //如果有关联标签 进行保存
        if (CollectionUtils.isNotEmpty(list4Add)) {
            // New relations are inserted together, after all groups have been checked.
            wechatAccountGroupRelationMapper.addWechatAccountGroupRelationBatch(list4Add);
        }
        //更新关联标签
        if (CollectionUtils.isNotEmpty(list4Update)) {
            list4Update.forEach(it -> {
                // Each upgraded relation is updated on its own by its key.
                wechatAccountGroupRelationMapper.updateByPrimaryKeySelective(it);
            });
        }
    }


    //查询标签关联表中的数据
    private List<WechatAccountGroupRelation> queryExistGroupRelationList(String wechatId,Long groupId){
          //标签关系表记录查询记录对象
        WechatAccountGroupRelationCriteria example = new WechatAccountGroupRelationCriteria();
        // The filter has no chatroom condition, so relations from group chats and from friend
        // tagging share one level comparison per group.
        example.createCriteria().andWechatIdEqualTo(wechatId).andGroupIdEqualTo(groupId);
        List<WechatAccountGroupRelation> existGroupRelationList = wechatAccountGroupRelationMapper.selectByExample(example); //查询已存在的关联数据

        return  existGroupRelationList;
    }
}
