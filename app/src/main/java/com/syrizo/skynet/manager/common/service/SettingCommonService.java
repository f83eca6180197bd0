/*
 * Declares a lookup of a single Setting entity by its name.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.setting.entity.Setting;

public interface SettingCommonService {
    Setting querySettingByName(String name);
}
