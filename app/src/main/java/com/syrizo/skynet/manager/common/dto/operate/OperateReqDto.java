/*
 * Query for the operation logs of one wechatId over a time range, with an error-only flag.
 * validate checks the id and the order of the range.
 */
package com.syrizo.skynet.manager.common.dto.operate;

import com.google.common.base.Preconditions;

import java.util.Date;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 链路操作日志查询条件
 */
@Data
public class OperateReqDto {

    /** 微信id */
    private String wechatId;
    /** 开始时间，为空时取24小时前 */
    private Date beginTime;
    /** 结束时间，为空时取当前时间 */
    private Date endTime;
    /** 不为空时只查询失败的操作 */
    private Boolean isError;

    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId is null");
        // Either bound may be null. Only when both are set must beginTime not follow endTime, so
        // equal times pass.
        Preconditions.checkArgument(beginTime == null || endTime == null || !beginTime.after(endTime), "beginTime is after endTime");
    }
}
