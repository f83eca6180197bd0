/*
 * Holds one sub-task of a group send: its content items, the send times, the frequency type and
 * the order of the sub-task. validate requires at least one content item and has each item check
 * itself.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.common.dto.GroupMsgConentDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class GroupMsgSendConentDto implements Serializable {
    private static final long serialVersionUID = 5180310394255559512L;
    private List<GroupMsgConentDto> content;    // 发送内容
    private List<Date> sendTime;    // 发送时间
    private Integer frequencyType;  // 发送频率类型
    private Integer subTaskOrder;      // 任务顺序

    /**
     * A null or empty content list throws IllegalArgumentException before any item is checked.
     */
    public void validate() {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(content), "发送内容为空或发送内容有误");
        content.forEach(t -> t.validate());
    }

}
