package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.fission.entity.MarketingTrafficLevel;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (MarketingTrafficLevel)表数据库访问层
 */
public interface MarketingTrafficLevelMapper extends Mapper<MarketingTrafficLevel> {

    /**
     * 商户的渠道等级: 渠道等级ID(子标签ID) -> 渠道等级, 数字大级别高
     */
    @MapF2F
    Map<Long, Integer> queryTrafficLevelMap(@Param("merchantId") Long merchantId);
}
