/*
 * Carries the filters and paging for add-friend statistics. validateParams requires both dates and
 * makes sure pageDto is set. validateBeginAndEndDate checks only the dates and does not compare
 * their order.
 */
package com.syrizo.skynet.manager.common.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

@Data
public class StatisticAddFriendReqDto {
    private Date beginDate;
    private Date endDate;
    private Long nodeId;
    private List<Long> userIds;
    private Set<String> wechatIds;
    private PageDto pageDto;
    private Integer type;
    private String wechatId;

    /**
     * 校验开始结束时间
     */
    public void validateBeginAndEndDate(){
        Preconditions.checkArgument(Objects.nonNull(beginDate),"开始时间不能为空");
        Preconditions.checkArgument(Objects.nonNull(endDate),"结束时间不能为空");
    }

    /**
     * 校验请求参数
     */
    public void validateParams(){
        validateBeginAndEndDate();
        // A missing pageDto is replaced by a default one, so later paging code always gets one
        // after this call.
        if(Objects.isNull(pageDto)){
            pageDto = new PageDto();
        }
    }
}
