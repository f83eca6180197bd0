package com.syrizo.skynet.logic.dal.market.mapper;

import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (MarketReplyConfig)表数据库访问层. "生效"指方案未删除、未停用且当前时间在方案的生效时间内.
 */
public interface MarketReplyConfigMapper extends Mapper<MarketReplyConfig> {

    /**
     * 商户下配置了该微信号(configType: 微信号引流微信号ID)的生效中的引流方案ID
     */
    Long getDrainageFriendPlanId(@Param("businessCustomerId") Long businessCustomerId, @Param("wechatId") String wechatId,
                                 @Param("configType") Integer configType, @Param("now") Date now);

    /**
     * 引流方案指定类型的配置
     */
    MarketReplyConfig getDrainageWechatFriendPlanId(@Param("planId") Long planId, @Param("configType") Integer configType);

    /**
     * 商户下配置了该微信号(configType: 微信号裂变微信号ID)的生效中的裂变方案ID
     */
    Long getFissionFriendPlanId(@Param("businessCustomerId") Long businessCustomerId, @Param("wechatId") String wechatId,
                                @Param("configType") Integer configType, @Param("now") Date now);

    /**
     * 裂变方案指定类型的配置
     */
    MarketReplyConfig getFissionWechatFriendPlanId(@Param("planId") Long planId, @Param("configType") Integer configType);

    /**
     * 引流渠道所属生效方案的引流入群回复
     */
    MarketReplyConfig getJoinGroupByDrainageCategoryPlanId(@Param("categoryId") Long categoryId, @Param("now") Date now);

    /**
     * 引流渠道所属生效方案的引流自动回复设置
     */
    MarketReplyConfig getConfigByDrainageCategoryPlanId(@Param("categoryId") Long categoryId, @Param("now") Date now);

    /**
     * 裂变渠道所属生效方案的裂变入群回复
     */
    MarketReplyConfig getJoinGroupByFissionCategoryPlanId(@Param("categoryId") Long categoryId, @Param("now") Date now);

    /**
     * 裂变渠道所属生效方案的群裂变完成任务截图回复
     */
    MarketReplyConfig getTaskCompleteByFissionCategoryPlanId(@Param("categoryId") Long categoryId, @Param("now") Date now);

    /**
     * 裂变渠道所属生效方案的裂变自动回复设置
     */
    MarketReplyConfig getConfigByFissionCategoryPlanId(@Param("categoryId") Long categoryId, @Param("now") Date now);

    /**
     * 生效中的裂变方案渠道的指定类型配置(裂变奖励回复)的JSON
     */
    List<String> queryRewardByWechatId(@Param("configType") Integer configType, @Param("now") Date now);
}
