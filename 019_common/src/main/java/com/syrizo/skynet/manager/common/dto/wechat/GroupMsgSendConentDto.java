/*
 * Holds one sub-task's content, send times, frequency and order; validate needs a non-empty
 * content list and then runs each item's own validate.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.common.dto.GroupMsgConentDto;

import java.util.Date;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;

@Data
public class GroupMsgSendConentDto {
    private List<GroupMsgConentDto> content; // 同步内容
    private List<Date> sendTime; // 同步时间
    private Integer frequencyType; // 同步频率
    private Integer subTaskOrder; // 子任务顺序
    public void validate() {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(content), "发送内容为空或发送内容有误");
        content.forEach(t -> t.validate());
    }
}
