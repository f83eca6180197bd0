/*
 * Carries a whitelist host to save. validate throws Guava's IllegalArgumentException when url is
 * null, empty or only whitespace.
 */
package com.syrizo.skynet.manager.dal.url.dto;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 保存白名单域名
 */
@Data
public class UrlWhiteHostDto {

    private String url;

    private Long customerId;

    private Integer isDeleted;

    private Long createdBy;

    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(url), "url is null");
    }
}
