/*
 * Carries a request to create or update a group-send task: its content, the robot ids, contacts
 * and chat rooms to send to, the send type and time, and the target counts. validate checks the
 * request against contact and chat-room pairs that the caller resolves and passes in, and it fills
 * in sendTime when none is given. validateTaskStatus decides whether an existing task may still be
 * edited, from the task row and its per-status counts.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.syrizo.common.enums.WechatMsgType;
import com.syrizo.common.errorcode.CommonErrorCode;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.manager.common.dto.GroupMsgConentDto;
import com.syrizo.skynet.manager.dal.wechat.dto.group.Id2StatusCount;
import com.syrizo.skynet.manager.dal.wechat.entity.ManagerMessageGroupSendTask;
import com.syrizo.skynet.manager.dal.wechat.enums.SendStatus;
import com.syrizo.skynet.manager.dal.wechat.enums.SendType;
import com.syrizo.skynet.manager.dal.wechat.enums.TaskStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class AddGroupSendReq implements Serializable {

    private static final long serialVersionUID = -8756457832105900698L;

    private Long taskId; // 任务id
    private List<GroupMsgConentDto> content; // 新方式编辑
    private List<GroupMsgSendConentDto> oldContent; // 老方式编辑
    private Set<String> groupSendWechatIds; //机器人id增量列表
    private Set<MultiSelectWechatContactListReqDto> groupSendWechatContact; // 群发的好友列表
    private LinkedHashSet<MultiSelectSingleWechatInChatRoomListReqDto> groupSendChatRoom; // 群发的微信群列表
    private Integer sendType; // 发送类型
    private Date sendTime; // 定时发送, 发送时间
    private String taskName; // 任务名称
    private Integer groupSendWechatIdNum; // 群发的微信号个数
    private Integer groupSendWechatContactNum; // 群发的好友的个数
    private Integer groupSendChatRoomNum; // 群发的微信群个数

    /**
     * Message types whose items may have blank message text; every other type needs non-blank
     * text.
     */
    private static final Set<Integer> notNeedMessageType = Sets.newHashSet(WechatMsgType.MINI_PROGRAM.getValue(), WechatMsgType.LINK_CARD.getValue(), WechatMsgType.GIF.getValue());
    public void validate(Set<WechatAndContactDto> sendWechatContactSet, Set<WechatAndChatRoomDto> sendChatRoomSet) {
        SendType sendTypeEnum = SendType.getType(sendType);
        Preconditions.checkArgument(StringUtils.isNotBlank(taskName), "任务名称为空");
        // The blank check above already ensures a non-null value of at least one character, so in
        // effect this enforces the upper limit of 20 UTF-16 chars.
        Preconditions.checkArgument(taskName.length() >= 1 && taskName.length() <= 20, "任务名称1-20字");
        // At least one target source must be non-empty: resolved contacts, robot ids or resolved
        // chat rooms.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(sendWechatContactSet) || CollectionUtils.isNotEmpty(groupSendWechatIds) || CollectionUtils.isNotEmpty(sendChatRoomSet),"群发微信群和微信号不可同时为空");
        Preconditions.checkArgument(sendTypeEnum != null, "发送类型为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(content), "发送内容信息为空");
        // This is only reached after the null check above, so getValue cannot fail here; only
        // TIMING sends need a time later than now.
        if (sendTypeEnum.getValue() == SendType.TIMING.getValue()) {
            Preconditions.checkArgument(sendTime != null && sendTime.after(new Date()), "定时发送,sentTime 不能为空,且不能早于当前时间");
        }

        // Non-timing sends with no time get the current time, which changes this request; a past
        // time supplied for a non-timing send is kept as given.
        if (sendTime == null) {
            sendTime = new Date();
        }

        // Each item runs its own checks first, then the loop below rejects blank text for types
        // outside notNeedMessageType.
        content.forEach(t -> t.validate());
        for (GroupMsgConentDto groupMsgConentDto : content) {
            if (!notNeedMessageType.contains(groupMsgConentDto.getType()) && StringUtils.isBlank(groupMsgConentDto.getMessage())) {
                throw new BusinessException(CommonErrorCode.BUSINESS_ERROR,"发送内容为空");
            }
        }
        // Every resolved pair must name both the robot and the contact; one blank id fails the
        // whole request.
        if (CollectionUtils.isNotEmpty(sendWechatContactSet)) {
            for (WechatAndContactDto contactDto : sendWechatContactSet) {
                Preconditions.checkArgument(StringUtils.isNotBlank(contactDto.getRobotWechatId()), "群发好友机器人微信id为空");
                Preconditions.checkArgument(StringUtils.isNotBlank(contactDto.getContactId()),"群发好友联系人微信id为空");
            }
        }

        if (CollectionUtils.isNotEmpty(sendChatRoomSet)) {
            for (WechatAndChatRoomDto chatRoomDto : sendChatRoomSet) {
                Preconditions.checkArgument(StringUtils.isNotBlank(chatRoomDto.getRobotWechatId()), "群发群机器人微信id为空");
                Preconditions.checkArgument(StringUtils.isNotBlank(chatRoomDto.getChatRoomId()), "群发群群id为空");
            }
        }
    }

    public void validateTaskStatus(ManagerMessageGroupSendTask task, Id2StatusCount id2StatusCount) {
        Preconditions.checkArgument(task != null, "更新的任务查询不到");
        // This only blocks a fully successful task, for example fail 0, finished 3, sending 0,
        // to-be-sent 0. With one failure, or anything still pending, it falls through.
        if (id2StatusCount.getFailCount() == 0 && id2StatusCount.getFinishedCount() > 0 && id2StatusCount.getSendingCount() == 0 && id2StatusCount.getTobeSendCount() == 0 ) {
            throw new BusinessException(CommonErrorCode.BUSINESS_ERROR,"任务已经发送成功不可更新");
        }
        // An enabled task can be edited only while its send status is still to-be-sent. Tasks with
        // any other status skip this check.
        if (task.getTaskStatus() == TaskStatus.NORMAL.getValue()) {
            Preconditions.checkArgument(task.getSendStatus() == SendStatus.TO_BE_SEND.getValue(), "任务已启动不可编辑,请先禁用任务");
        }
    }
}
