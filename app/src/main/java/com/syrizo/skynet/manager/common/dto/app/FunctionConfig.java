/*
 * Carries only a WeChat id, with Lombok-generated accessors and equality.
 */
package com.syrizo.skynet.manager.common.dto.app;

import lombok.Data;

@Data
public class FunctionConfig {

    /**
     * 微信id
     */
    private String wechatId;
}
