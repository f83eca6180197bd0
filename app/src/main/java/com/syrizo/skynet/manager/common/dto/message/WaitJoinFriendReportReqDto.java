/*
 * Reports pending friend applications for one wechatId; validate requires wechatId and then runs
 * each FriendReportDto's own validate.
 */
package com.syrizo.skynet.manager.common.dto.message;

import com.google.common.base.Preconditions;

import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class WaitJoinFriendReportReqDto {

    private String wechatId;

    private List<FriendReportDto> applyList;

    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId not null");
        // A null or empty applyList passes, with no element checks.
        if (CollectionUtils.isNotEmpty(applyList)) {
            applyList.forEach(t -> t.validate());
        }
    }
}
