/*
 * Describes a group-send task and checks it against robot-to-contact selections supplied by the
 * caller rather than the groupSendWechatContact field. validate runs in a fixed order: task name,
 * send type and time, per-robot contact counts, overall count, then the content's own validate,
 * throwing IllegalArgumentException at the first failure. It also fills in sendTime when it is
 * absent, so callers should validate before reading that field.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.common.dto.GroupAssistantMsgContentDto;
import com.syrizo.skynet.manager.common.enums.SendType;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @desc 创建群发任务助手
 */
@Data
public class AddGroupSendAssistantReq implements Serializable {

    private static final long serialVersionUID = -6169303253793169165L;

    private Long taskId;

    /**
     * 接受对象
     */
    private Set<MultiSelectWechatContactListReqDto> groupSendWechatContact;

    /**
     * 发送类型
     */
    private Integer sendType;

    /**
     * 发送时间
     */
    private Date sendTime;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 客户数量
     */
    private Integer groupSendWechatContactNum;

    /**
     * 群发内容
     */
    private GroupAssistantMsgContentDto singleContent;

    public void validate(Map<String, Set<String>> wechatContactMap, Map<String, String> nickNameMap, int contactLimit, int taskLimit) {
        Preconditions.checkArgument(StringUtils.isNotBlank(taskName), "任务名称为空");
        // The blank check above runs first so length is never read on null; a 21-character name
        // fails here.
        Preconditions.checkArgument(taskName.length() >= 1 && taskName.length() <= 20, "任务名称1-20字符");

        SendType sendTypeEnum = SendType.getType(sendType);
        Preconditions.checkArgument(Objects.nonNull(sendTypeEnum), "发送类型为空或不支持");
        // A timed send needs a time strictly after the moment of validation; an immediate send may
        // carry any time or none.
        if (sendTypeEnum.getValue() == SendType.TIMING.getValue()) {
            Preconditions.checkArgument(Objects.nonNull(sendTime) && sendTime.after(new Date()), "定时发送,发送时间不能为空,且不能早于当前时间");
        }
        // A missing time becomes now, which writes back into the request object.
        if (Objects.isNull(sendTime)) {
            sendTime = new Date();
        }

        Preconditions.checkArgument(MapUtils.isNotEmpty(wechatContactMap), "未选择机器人");
        int total = 0;
        Set<Map.Entry<String, Set<String>>> entries = wechatContactMap.entrySet();
        for (Map.Entry<String, Set<String>> entry : entries) {
            // The nickname is only used in error messages and falls back to the raw id;
            // nickNameMap must be non-null or getOrDefault throws NullPointerException.
            String nickname = nickNameMap.getOrDefault(entry.getKey(), entry.getKey());
            Preconditions.checkArgument(StringUtils.isNotBlank(entry.getKey()), "机器人微信id为空");
            Preconditions.checkArgument(CollectionUtils.isNotEmpty(entry.getValue()), "机器人: " + nickname + "未选择好友");
            Preconditions.checkArgument(entry.getValue().size() <= contactLimit, "机器人: " + nickname + "选择的好友超过单次任务上限: " + contactLimit);
            total += entry.getValue().size();
        }

        // Both limits apply: with contactLimit 100 and taskLimit 150, two robots of 80 contacts
        // each pass the per-robot check but total 160 fails here.
        Preconditions.checkArgument(total <= taskLimit, "选择的好友超过单次任务上限: " + taskLimit);
        Preconditions.checkArgument(Objects.nonNull(singleContent), "发送内容不能为空");
        // Content checks run last, so recipient errors are reported before content errors.
        singleContent.validate();
    }
}
