/*
 * Request for creating a group-send task. It carries the message content, the target accounts,
 * contacts and chat rooms, the send mode and the timing. A caller runs preValidate with its own
 * limit on the number of content items, then validate. validate checks the fields, fills in a
 * missing sendTime and has each content item check itself. Guava Preconditions failures throw
 * IllegalArgumentException, while a blank message throws BusinessException.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.syrizo.skynet.manager.common.dto.wechat.WechatMsgType;
import com.syrizo.common.errorcode.CommonErrorCode;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.manager.common.dto.GroupMsgConentDto;
import com.syrizo.skynet.manager.common.enums.SendType;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *  添加群发请求类
 */
@Data
public class AddGroupSendReq implements Serializable {

    private static final long serialVersionUID = -8756457832105900698L;

    /** 添加群发任务时task_id 不用传 */
    private Long taskId;
    /** 发送内容信息 */
    private List<GroupMsgConentDto> content;
    /** 发送内容信息 */
    private List<GroupMsgSendConentDto> oldContent;
    /** 群发的微信号wechat_id */
    private Set<String> groupSendWechatIds;
    /** 群发的好友ams_id */
    private Set<MultiSelectWechatContactListReqDto> groupSendWechatContact;
    /** 群发的群ams_id */
    private LinkedHashSet<MultiSelectSingleWechatInChatRoomListReqDto> groupSendChatRoom;
    /** 发送类型 @link SendType */
    private Integer sendType;
    /** 引擎类型 */
    private Integer engineType;
    /** 发送时间-为空时在校验中取当前时间 */
    private Date sendTime;
    /** 任务名称  */
    private String taskName;
    /** 群发微信号数量 */
    private Integer groupSendWechatIdNum;
    /** 群发好友数量 */
    private Integer groupSendWechatContactNum;
    /** 群发群数量 */
    private Integer groupSendChatRoomNum;
    private Long fkTaskId;
    private int fkType;     // 大于0时必须有fkTaskId
    private Date deadlineTime;
    /**
     * Fixed cap used by validate, separate from the limit passed to preValidate, so 21 content
     * items always fail validate.
     */
    public static final int max_message_content_length = 20;
    /**
     * Message types that may have a blank message text in validate: mini program, link card and
     * GIF.
     */
    private static final Set<Integer> notNeedMessageType = Sets.newHashSet(WechatMsgType.MINI_PROGRAM.getValue(), WechatMsgType.LINK_CARD.getValue(), WechatMsgType.GIF.getValue());

    //添加任务的基本校验
    public void preValidate(int contentAllowSize) {
        // content must be non-null here, because there is no null check before size(). For
        // example, a limit of 5 with 6 items throws IllegalArgumentException.
        String contentSizeMsg = "发送内容个数不能超过" + contentAllowSize + "个";
        Preconditions.checkArgument(content.size() <= contentAllowSize, contentSizeMsg);
    }

    public void validate(Set<WechatAndContactDto> sendWechatContactSet, Set<WechatAndChatRoomDto> sendChatRoomSet) {
        // The lookup result is null-checked below before it is used to compare send types.
        SendType sendTypeEnum = SendType.getType(sendType);

        Preconditions.checkArgument(StringUtils.isNotBlank(taskName), "任务名称为空");
        // The blank check above ensures taskName is non-null before length is taken.
        Preconditions.checkArgument(taskName.length() >= 1 && taskName.length() <= 20, "任务名称1-20字");
        Preconditions.checkArgument(sendTypeEnum != null, "发送类型为空");

        Preconditions.checkArgument(CollectionUtils.isNotEmpty(content), "发送内容信息为空");
        Preconditions.checkArgument(content.size() <= max_message_content_length, "一次群发数量不能超过" + max_message_content_length + "条");
        // 定时发送
        if (sendTypeEnum.getValue() == SendType.TIMING.getValue()) {
            // Only the timing type needs a sendTime strictly after the moment of the check, so a
            // past or equal time is rejected.
            Preconditions.checkArgument(sendTime != null && sendTime.after(new Date()), "定时发送,sentTime 不能为空,且不能早于当前时间");
        }
        // This check runs after the timing check, so only non-timed sends get the default. It
        // changes the request itself, so read sendTime after validate.
        if (Objects.isNull(sendTime)) {
            sendTime = new Date();
        }

        if (fkType > 0) {
            Preconditions.checkArgument(fkTaskId != null, "fkTaskId 不能为空");
        }

        // Each item runs its own checks first, so the loop below sees items that already passed
        // them.
        content.forEach(t -> t.validate());

        for (GroupMsgConentDto groupMsgConentDto : content) {
            // A non-blank message is required only when the type is not in the exempt set.
            if (!notNeedMessageType.contains(groupMsgConentDto.getType()) && StringUtils.isBlank(groupMsgConentDto.getMessage())) {
                throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "发送内容为空");
            }
        }

    }
}
