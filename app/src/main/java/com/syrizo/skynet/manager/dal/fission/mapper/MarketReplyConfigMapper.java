/*
 * Reply configuration for marketing plans: batch insert, counts of reply signals and WeChat ids
 * used by plans within their validity period, and lookups of rewards and of chat rooms that have
 * trigger rules. The checks keyed by WechatValidateDto come in drainage and fission versions. Each
 * version pairs a count with a list, returning DrainagePlan or FissionPlan rows.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;
import com.syrizo.skynet.manager.dal.fission.dto.WechatValidateDto;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.entity.MarketReplyConfigCriteria;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface MarketReplyConfigMapper extends Mapper<MarketReplyConfig> {

    /**
     * The criteria type comes from the logic package, not from this module's fission entities.
     */
    int deleteByFilter(MarketReplyConfigCriteria criteria);

    /**
     * 获取除指定的活动活动外，指定的回复信号还应用在哪些有效期内的营销活动中
     * @return 个数
     */
    int getInEffectivePlanSignalCount(@Param("signal") String signal, @Param("planId") Long planId, @Param("effectiveStartTime") Date effectiveStartTime, @Param("effectiveEndTime") Date effectiveEndTime);

    /**
     * The list is bound under the name marketReplyConfigs.
     */
    void batchInsert(@Param("marketReplyConfigs") List<MarketReplyConfig> marketReplyConfigs);

    /**
     * The count and the list take the same WechatValidateDto, so one object can drive both.
     */
    int selectCountWechatDrainageEffectivePlanWechatId(WechatValidateDto wechatValidateDto);

    List<DrainagePlan> selectPlanWechatDrainageEffectivePlanWechatId(WechatValidateDto wechatValidateDto);

    int selectCountWechatFissionEffectivePlanWechatId(WechatValidateDto wechatValidateDto);

    List<FissionPlan> selectPlanWechatFissionEffectivePlanWechatId(WechatValidateDto wechatValidateDto);


    /**
     * configType is a primitive int here but an Integer in queryRewardByWechatId, so only the
     * latter accepts null.
     */
    int queryMarketReplyConfigCountByGroupId(@Param("groupId") Long groupId, @Param("configType") int configType);
    /**
     * The reference time comes in as a parameter, so the caller decides what counts as now.
     */
    List<String> queryRewardByWechatId(@Param("configType") Integer configType,@Param("now") Date now);

    /**
     * 查询所有存在触发规则的群Id
     */
    List<String> queryAllEffectiveChatRoomIds();
}
