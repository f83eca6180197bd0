/*
 * Generic Setting table operations plus one lookup by parameter name, which returns a single
 * Setting rather than a list.
 */
package com.syrizo.skynet.manager.dal.setting.mapper;

import com.syrizo.skynet.manager.dal.setting.entity.Setting;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface SettingMapper extends Mapper<Setting> {

    /**
     * 按参数名取一条，平台参数（无商家）优先
     */
    Setting querySettingByParamName(@Param("paramName") String paramName);
}
