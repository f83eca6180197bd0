package com.syrizo.skynet.logic.dal.common.mapper;

import com.syrizo.skynet.manager.dal.setting.entity.Setting;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (Setting)表数据库访问层: 商户参数
 */
public interface SettingMapper extends Mapper<Setting> {

    /**
     * 查询商户参数值, 没有记录时返回null
     */
    String getParamValueByName(@Param("paramName") String paramName, @Param("businessCustomerId") Long businessCustomerId);
}
