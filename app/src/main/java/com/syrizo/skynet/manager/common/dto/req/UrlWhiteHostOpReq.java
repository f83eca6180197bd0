/*
 * Operation request for a whitelisted host. validate accepts a missing id but rejects zero or
 * negative ones, and never looks at url.
 */
package com.syrizo.skynet.manager.common.dto.req;

import com.google.common.base.Preconditions;

import lombok.Data;

/**
 * 白名单域名操作请求
 */
@Data
public class UrlWhiteHostOpReq {

    private Long id;

    private String url;

    public void validate() {
        Preconditions.checkArgument(id == null || id > 0, "id is invalid");
    }
}
