/*
 * Looks up a single Setting by parameter name, delegating directly to SettingMapper with no
 * caching or validation.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.service.SettingCommonService;
import com.syrizo.skynet.manager.dal.setting.entity.Setting;
import com.syrizo.skynet.manager.dal.setting.mapper.SettingMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SettingCommonServiceImpl implements SettingCommonService {

    @Autowired
    private SettingMapper settingMapper;

    @Override
    public Setting querySettingByName(String paramName) {
        // A null or unknown name is passed through unchanged, and the result is whatever the
        // mapper query returns for it.
        return settingMapper.querySettingByParamName(paramName);
    }

}
