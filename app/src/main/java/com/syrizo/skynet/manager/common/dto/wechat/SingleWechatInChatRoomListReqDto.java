/*
 * Holds the filters for listing one robot account's chat rooms and turns them into the data-layer
 * query object through to(...). Lombok @Data generates the accessors. to() copies the filters
 * across, and only for marketing-plan requests does it also add the market chat room ids and a
 * one-week cutoff date.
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

    /** 微信id */
    private String robotWechatId;
    /** 群名称 */
    private String chatRoomName;
    /** 群分组id */
    private Set<Long> queryMutilGroupIds;

    /**
     * 群主 微信id
     */
    private String ownerWechatId;
    /**
     * 群主 微信昵称
     */
    private String ownerWechatNickName;

    /**
     * 群主 微信号
     */
    private String ownerWechatAlias;

    /** 群员 最少 */
    private Integer memberCountMin;

    /**群员 最多 */
    private Integer memberCountMax;

    /**是否群主*/
    private String isOwner;

    /**
     * 群内身份,1:member 普通成员, 2: creator 群主, 3:administrator 管理员
     */
    private Integer role;

    /** 群id */
    public Set<String> chatRoomIds;

    /**
     * 群是否全选, 前端字段
     */
    public Boolean chatRoomIsAllSelected;

    /**
     * 仅查询使用rc任务的群
     */
    private int isContainRcPlan;

    /**
     * 添加营销标签逻辑参数
     */
    private Integer forMarketPlan;
    /**
     * Read by to() only when forMarketPlan is 1; otherwise these ids never reach the query.
     */
    private Set<String> marketChatRoomIds;

    /**
     * 群rc方案id  只用来查询rc方案的id
     */
    private String rcPlanQuery;

    private PageDto pageDto;

    /**小计*/
    private Integer totalCount;

    /** 是否删除， 0未删除 1删除 */
    private Integer isDeleted;
    /** 是否过滤群主nickname为空的情况 */
    private Integer filterEmptyNickName;

    /**
     * Builds a new query object on each call and passes the argument through as the default-plan
     * flag. isContainRcPlan, ownerWechatNickName, ownerWechatAlias, chatRoomIsAllSelected and
     * totalCount are not copied.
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
        queryParams.setIsOwner(isOwner);
        queryParams.setChatRoomIds(chatRoomIds);
        queryParams.setPageDto(pageDto);
        queryParams.setRcPlanQuery(rcPlanQuery);
        queryParams.setContainDefaultPlan(isContainDefaultRcPlan);
        queryParams.setForMarketPlan(forMarketPlan);
        queryParams.setFilterEmptyNickName(filterEmptyNickName);

        // The null check comes first so that a null forMarketPlan skips the block instead of
        // failing on unboxing. Any value other than 1 leaves the market ids and date unset.
        if(forMarketPlan != null && forMarketPlan == 1) {
            queryParams.setMarketChatRoomIds(marketChatRoomIds);
            // The cutoff is seven calendar days before the moment of the call; for example, a call
            // at noon on the 10th gives noon on the 3rd.
            Date oneWeekAgo = DateUtils.addDays(new Date(), -7);
            queryParams.setMarketEffectiveDate(oneWeekAgo);
        }
        queryParams.setIsDeleted(isDeleted);
        return queryParams;
    }
}
