/*
 * Base request holding the wechatId; validate() throws IllegalArgumentException when it is null,
 * empty or whitespace-only.
 */
package com.syrizo.skynet.manager.dal.dto;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class BaseReqDto {
    private String wechatId;     // 客服号

    public void validate(){
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId),"wechaId not null");
    }
}
