/*
 * Carries the filters for listing the group chats a robot account belongs to, plus paging, and
 * turns them into the data-layer query object through to. Callers fill the fields and then call to
 * with the default-plan flag. The marketing filters are passed on only when forMarketPlan equals
 * 1.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.dal.wechat.dto.SingleWechatInChatRoomListQueryParams;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import lombok.Data;
import org.apache.commons.lang3.time.DateUtils;

@Data
public class SingleWechatInChatRoomListReqDto implements Serializable {
    private static final long serialVersionUID = -5024243672451658555L;
    /**
     * 自己好友微信ID
     */
    private String robotWechatId;
    /**
     * 群名称，模糊
     */
    private String chatRoomName;
    /**
     * 被查询的自己的微信群
     */
    private Set<Long> queryMutilGroupIds;
    /**
     * 群主微信ID
     */
    private String ownerWechatId;
    /**
     * 群主微信昵称
     */
    private String ownerWechatNickName;
    /**
     * 群主微信号
     */
    private String ownerWechatAlias;
    /**
     * 最小人数
     */
    private Integer memberCountMin;
    /**
     * 最大人数
     */
    private Integer memberCountMax;
    /**
     * 群内角色
     */
    private Integer role;

    public Set<String> chatRoomIds;
    public Boolean chatRoomIsAllSelected;

    private int isContainRcPlan;

    private Integer forMarketPlan;
    /**
     * 已经被设置过营销计划的群id
     */
    private Set<String> marketChatRoomIds;

    private String rcPlanQuery;

    private PageDto pageDto;

    private Integer totalCount;


    /**
     * Builds a new query-params object on each call, and isContainDefaultRcPlan goes straight into
     * containDefaultPlan.
     */
    public SingleWechatInChatRoomListQueryParams to(int isContainDefaultRcPlan){
        SingleWechatInChatRoomListQueryParams queryParams = new SingleWechatInChatRoomListQueryParams();
        queryParams.setRobotWechatId(robotWechatId);
        queryParams.setChatRoomName(chatRoomName);
        queryParams.setQueryMutilGroupIds(queryMutilGroupIds);
        queryParams.setOwnerWechatId(ownerWechatId);
        queryParams.setMemberCountMin(memberCountMin);
        queryParams.setMemberCountMax(memberCountMax);
        queryParams.setRole(role);
        queryParams.setChatRoomIds(chatRoomIds);
        queryParams.setPageDto(pageDto);
        queryParams.setRcPlanQuery(rcPlanQuery);
        queryParams.setContainDefaultPlan(isContainDefaultRcPlan);
        queryParams.setForMarketPlan(forMarketPlan);
        // A null forMarketPlan does not count as 1, so marketChatRoomIds and the effective date
        // are then left unset.
        if (forMarketPlan != null && forMarketPlan.intValue() == 1) {
            queryParams.setMarketChatRoomIds(marketChatRoomIds);
            // DateUtils.addDays returns a new Date and keeps the time of day, so a call at 10:00
            // on the 15th gives 10:00 on the 8th.
            Date oneWeekAgo = DateUtils.addDays(new Date(), -7);
            queryParams.setMarketEffectiveDate(oneWeekAgo);
        }
        return queryParams;
    }


}
