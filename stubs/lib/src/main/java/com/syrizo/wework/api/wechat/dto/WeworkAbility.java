/* Stand-in for the maker's wework API class com.syrizo.wework.api.wechat.dto.WeworkAbility (not available): written from its callers. */
package com.syrizo.wework.api.wechat.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Whether a robot WeChat account has the WeCom (企业微信) ability.
 */
@Data
public class WeworkAbility implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wechatId;

    private boolean enableWework;
}
