/*
 * Request that adds talkerId; validation requires both ids to be non-blank.
 */
package com.syrizo.skynet.manager.dal.dto;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class TalkerReqDto extends BaseReqDto{
    private String  talkerId;     // 客户号

    @Override
    public void validate(){
        // Runs first, so a blank wechatId is reported before talkerId.
        super.validate();
        Preconditions.checkArgument(StringUtils.isNotBlank(talkerId),"talkerId not null");
    }
}
