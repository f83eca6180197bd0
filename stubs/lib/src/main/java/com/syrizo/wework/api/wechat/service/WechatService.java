/* Stand-in for the maker's wework API interface com.syrizo.wework.api.wechat.service.WechatService (not available): written from its callers. */
package com.syrizo.wework.api.wechat.service;

import com.syrizo.wework.api.wechat.dto.WeworkAbility;

import java.util.List;
import java.util.Set;

/**
 * The wework service's WeChat account API.
 */
public interface WechatService {

    /**
     * 查询微信号是否开通企微能力, one entry per wechat id of the business.
     */
    List<WeworkAbility> queryHaveWeworkAbility(Set<String> wechatIds, Long bizId);
}
