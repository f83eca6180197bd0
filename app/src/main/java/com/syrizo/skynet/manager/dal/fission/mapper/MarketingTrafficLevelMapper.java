/*
 * Data access for merchant channel levels. It reads a merchant's level rows and single values,
 * inserts default level rows for a customer, and returns one Integer per customer key.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.fission.entity.MarketingTrafficLevel;
import com.syrizo.skynet.manager.dal.fission.entity.MarketingTrafficLevelCriteria;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (MarketingTrafficLevel)表数据库访问层
 */
public interface MarketingTrafficLevelMapper extends Mapper<MarketingTrafficLevel> {

    int deleteByFilter(MarketingTrafficLevelCriteria marketingTrafficLevelCriteria);

    /**
     * The id is bound as merchantId here, while insertDefaultLevelData and queryLevelId bind
     * theirs as businessCustomerId. The return is boxed, so no match gives null.
     */
    Integer selectMinLevelByCustomerId(@Param("merchantId") Long merchantId);

    List<MarketingTrafficLevel> queryBusinessCutomerLevelInfo(@Param("merchantId") Long merchantId);

    /**
     * The return is boxed, so it is null when the statement returns no value.
     */
    Long queryMaxId();

    void insertDefaultLevelData(@Param("businessCustomerId")Long businessCustomerId);

    /**
     * 查询所有客户的渠道等级信息
     */
    @MapF2F
    Map<Long,Integer> queryBussinessCustomerLevelCount();

    /**
     * Both arguments are boxed, so a null level or customer id is passed to the statement
     * unchanged.
     */
    Long queryLevelId(@Param("businessCustomerId")Long businessCustomerId, @Param("level")Integer level);
}
